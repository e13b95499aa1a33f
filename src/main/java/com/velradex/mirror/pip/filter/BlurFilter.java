/*
 * Builds one long summed-area table per colour channel, with a zero first row and column. It then
 * reads each pixel's box sum from four corners and divides by the clipped box size. Results are
 * written back into the pixel array in place, which works because every sum is taken before the
 * second loop starts.
 */
package com.velradex.mirror.pip.filter;

/**
 * Box blur: each pixel becomes the mean of the pixels within radius (in pixels) of it in x and y,
 * the square cut off at the image's edges. Sums come from a summed-area table, so the cost does
 * not grow with the radius.
 */
public class BlurFilter implements ImageFilter {
    private final int radius;

    public BlurFilter(float radius) {
        // The fraction is dropped; a radius below 1 gives a 1 x 1 box and leaves the image
        // unchanged.
        this.radius = (int) radius;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int w = buffer.width, h = buffer.height;
        int[] px = buffer.pixels;
        // sums[c][(y + 1) * (w + 1) + x + 1] = sum of channel c over rows 0..y, columns 0..x.
        long[][] sums = new long[3][(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The +1 offsets keep index i - w - 2 in range for x = 0 and y = 0, where it reads
                // the zero border.
                int i = (y + 1) * (w + 1) + x + 1;
                for (int c = 0; c < 3; c++) {
                    // Channel c = 0, 1, 2 reads the bits at shift 16, 8, 0, that is red, green,
                    // blue.
                    sums[c][i] = ((px[y * w + x] >> (16 - 8 * c)) & 0xff)
                            + sums[c][i - 1] + sums[c][i - w - 1] - sums[c][i - w - 2];
                }
            }
        }
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - radius), y1 = Math.min(h, y + radius + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - radius), x1 = Math.min(w, x + radius + 1);
                // Example: radius 2 at corner (0, 0) gives x0 = y0 = 0 and x1 = y1 = 3, so count
                // is 9 rather than 25.
                int count = (y1 - y0) * (x1 - x0);
                // Alpha is copied, not blurred.
                int p = px[y * w + x] & 0xff000000;
                for (int c = 0; c < 3; c++) {
                    long[] s = sums[c];
                    long sum = s[y1 * (w + 1) + x1] - s[y0 * (w + 1) + x1]
                            - s[y1 * (w + 1) + x0] + s[y0 * (w + 1) + x0];
                    p |= (int) (sum / count) << (16 - 8 * c);
                }
                px[y * w + x] = p;
            }
        }
        return buffer;
    }
}
