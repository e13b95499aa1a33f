/*
 * Passes to ImageBuffer.convolve with no offset; the weights sum to 1, so flat areas keep their
 * colour.
 */
package com.velradex.mirror.pip.filter;

// Sharpens with the 3 x 3 kernel that adds the difference from the four neighbours.
public class SharpenFilter implements ImageFilter {
    private static final int[] KERNEL = {0, -1, 0, -1, 5, -1, 0, -1, 0};

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        buffer.convolve(KERNEL, 0);
        return buffer;
    }
}
