/*
 * Each Mode holds a row-major matrix of 12 floats; the filter keeps a reference to it and, for
 * every pixel, computes three rounded and clamped weighted sums of the original channels, keeping
 * alpha.
 */
package com.velradex.mirror.pip.filter;

/**
 * Maps each pixel's red, green and blue through a 3 x 4 colour matrix (three weights and an
 * offset per output channel).
 */
public class ColorMatrixFilter implements ImageFilter {
    public enum Mode {
        // Sepia tone.
        DEFAULT(new float[] {
                0.393f, 0.769f, 0.189f, 0,
                0.349f, 0.686f, 0.168f, 0,
                0.272f, 0.534f, 0.131f, 0});

        /**
         * Shared by every filter built from the mode; the filter only reads it.
         */
        final float[] matrix;

        Mode(float[] matrix) {
            this.matrix = matrix;
        }
    }

    private final float[] m;

    public ColorMatrixFilter(Mode mode) {
        m = mode.matrix;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            // The outputs go to a separate array because all three rows must read the original r,
            // g and b.
            int[] out = new int[3];
            for (int c = 0; c < 3; c++) {
                // Example with DEFAULT: white gives red (0.393 + 0.769 + 0.189) x 255, about 345,
                // which clamps to 255.
                out[c] = ImageBuffer.clamp(Math.round(m[c * 4] * r + m[c * 4 + 1] * g
                        + m[c * 4 + 2] * b + m[c * 4 + 3]));
            }
            px[i] = (px[i] & 0xff000000) | (out[0] << 16) | (out[1] << 8) | out[2];
        }
        return buffer;
    }
}
