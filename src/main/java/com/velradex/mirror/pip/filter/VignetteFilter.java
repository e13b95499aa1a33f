/*
 * Weights each pixel by its distance from the centre and blends it in place towards the target
 * level, leaving alpha alone; the same buffer is returned.
 */
package com.velradex.mirror.pip.filter;

/**
 * Fades the image towards its corners: pixels within clearPercent of the half diagonal from the
 * centre stay as they are, further out they go smoothly to black (dark) or white (light), fully
 * so at the corners.
 */
public class VignetteFilter implements ImageFilter {
    private final int clearPercent;
    private final boolean dark;

    public VignetteFilter(int clearPercent, boolean dark) {
        this.clearPercent = clearPercent;
        this.dark = dark;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int w = buffer.width, h = buffer.height;
        // Centre of the pixel indices, so a 101-wide image centres on column 50.
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
        // max is the distance from the centre to a corner, and clear is clearPercent of it; 50
        // gives half.
        double max = Math.hypot(cx, cy), clear = max * clearPercent / 100;
        int target = dark ? 0 : 255;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // t is 0 inside the clear circle and rises linearly to 1 at the corners, and
                // squaring it eases the fade in. In a 101x101 image at clearPercent 50, max is
                // 70.71 and clear is 35.36; pixel (50, 0) lies 50 out, so t is 0.41 and a is 0.17,
                // and a red of 200 darkens to 166.
                double t = Math.max(0, (Math.hypot(x - cx, y - cy) - clear) / (max - clear));
                double a = t * t;
                int p = buffer.pixels[y * w + x];
                int r = (int) Math.round(((p >> 16) & 0xff) * (1 - a) + target * a);
                int g = (int) Math.round(((p >> 8) & 0xff) * (1 - a) + target * a);
                int b = (int) Math.round((p & 0xff) * (1 - a) + target * a);
                // Alpha is kept; each colour channel is blended with the same weight.
                buffer.pixels[y * w + x] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        return buffer;
    }
}
