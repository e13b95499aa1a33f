/*
 * Works in place on the buffer's pixels, clamping each shifted channel to 0..255 and keeping
 * alpha; a negative amount darkens.
 */
package com.velradex.mirror.pip.filter;

// Adds the same amount to every colour channel.
public class BrightnessFilter implements ImageFilter {
    private final int amount;

    public BrightnessFilter(int amount) {
        this.amount = amount;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Example: with amount 50 a channel of 230 becomes 280, which clamps to 255.
            px[i] = (p & 0xff000000) | (ImageBuffer.clamp(((p >> 16) & 0xff) + amount) << 16)
                    | (ImageBuffer.clamp(((p >> 8) & 0xff) + amount) << 8)
                    | ImageBuffer.clamp((p & 0xff) + amount);
        }
        return buffer;
    }
}
