/*
 * XOR with 0x00ffffff flips the low 24 bits, which gives 255 - c in each channel while leaving
 * alpha untouched.
 */
package com.velradex.mirror.pip.filter;

// Colour negative: every channel becomes 255 minus itself.
public class NegativeFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            px[i] ^= 0x00ffffff;
        }
        return buffer;
    }
}
