/*
 * Computes the pixel's integer luminance and adds the same shift to all three channels, clamping
 * to 0..255 and keeping alpha.
 */
package com.velradex.mirror.pip.filter;

/**
 * Inverts the brightness but keeps the hue: each channel moves by 255 - 2 * luminance, so grey
 * turns to its negative while red stays red (light red).
 */
public class InvertFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            // Example: pure red has luminance 76, so the shift is 103 and the pixel becomes (255,
            // 103, 103) after clamping.
            int shift = 255 - 2 * ((299 * r + 587 * g + 114 * b) / 1000);
            px[i] = (p & 0xff000000) | (ImageBuffer.clamp(r + shift) << 16)
                    | (ImageBuffer.clamp(g + shift) << 8) | ImageBuffer.clamp(b + shift);
        }
        return buffer;
    }
}
