/*
 * Weighs red, green and blue as 299, 587 and 114 parts per thousand in integer arithmetic, writing
 * the result in place and keeping alpha.
 */
package com.velradex.mirror.pip.filter;

// Sets every channel to the pixel's luminance.
public class GrayscaleFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Example: pure red gives 299 x 255 / 1000 = 76.
            int y = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            px[i] = (p & 0xff000000) | (y << 16) | (y << 8) | y;
        }
        return buffer;
    }
}
