/*
 * Builds a 256-entry lookup table once, in the constructor, from the curve's points. apply then
 * rewrites the buffer's pixels in place through that table and returns the same buffer, so one
 * filter object can be applied to many buffers.
 */
package com.velradex.mirror.pip.filter;

/**
 * Maps every channel through a curve from (-1, -1) (black) through the given points to (1, 1)
 * (white), linear between points. Points are given in order of x, in -1..1, 0 being mid grey.
 */
public class ToneCurveFilter implements ImageFilter {
    public static class CurvePoint {
        final float x;
        final float y;

        public CurvePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Output level for each input level 0..255; every entry is already clamped.
     */
    private final int[] table = new int[256];

    public ToneCurveFilter(CurvePoint... points) {
        // Two extra slots hold the fixed end points, level 0 and level 255, around the caller's
        // points.
        float[] xs = new float[points.length + 2], ys = new float[points.length + 2];
        xs[0] = 0;
        ys[0] = 0;
        for (int i = 0; i < points.length; i++) {
            // Maps -1..1 onto 0..255, so x = 0 lands on 127.5.
            xs[i + 1] = (points[i].x + 1) * 127.5f;
            ys[i + 1] = (points[i].y + 1) * 127.5f;
        }
        xs[points.length + 1] = 255;
        ys[points.length + 1] = 255;
        int seg = 0;
        for (int v = 0; v < 256; v++) {
            // Moves to the segment whose right end is at or past v; seg only grows, because v
            // rises.
            while (v > xs[seg + 1]) {
                seg++;
            }
            // For one point (0, 0.2), xs is 0, 127.5, 255 and ys is 0, 153, 255, so v = 100 gives
            // t = 100 / 127.5 ≈ 0.78 and an output of round(120.0) = 120.
            float t = (v - xs[seg]) / (xs[seg + 1] - xs[seg]);
            table[v] = ImageBuffer.clamp(Math.round(ys[seg] + t * (ys[seg + 1] - ys[seg])));
        }
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Alpha passes through unchanged; red, green and blue each go through the same table.
            px[i] = (p & 0xff000000) | (table[(p >> 16) & 0xff] << 16)
                    | (table[(p >> 8) & 0xff] << 8) | table[p & 0xff];
        }
        return buffer;
    }
}
