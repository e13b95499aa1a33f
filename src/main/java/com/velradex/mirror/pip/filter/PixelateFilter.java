/*
 * Walks the image in blocks from the top left, sums each block's channels in longs, and writes the
 * mean back over the block in place, keeping each pixel's alpha.
 */
package com.velradex.mirror.pip.filter;

// Fills each size x size block with the block's mean colour.
public class PixelateFilter implements ImageFilter {
    private final int size;

    public PixelateFilter(int size) {
        this.size = size;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int w = buffer.width, h = buffer.height;
        int[] px = buffer.pixels;
        // size must be positive; with 0 the loops never advance.
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                // Blocks on the right and bottom edges are cut short; for example, width 10 with
                // size 4 gives blocks 4, 4 and 2 wide.
                int yEnd = Math.min(h, by + size), xEnd = Math.min(w, bx + size);
                long r = 0, g = 0, b = 0;
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        r += (px[y * w + x] >> 16) & 0xff;
                        g += (px[y * w + x] >> 8) & 0xff;
                        b += px[y * w + x] & 0xff;
                    }
                }
                // n counts only the pixels in the cut block, so the means at the edges are
                // correct.
                int n = (yEnd - by) * (xEnd - bx);
                int mean = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        px[y * w + x] = (px[y * w + x] & 0xff000000) | mean;
                    }
                }
            }
        }
        return buffer;
    }
}
