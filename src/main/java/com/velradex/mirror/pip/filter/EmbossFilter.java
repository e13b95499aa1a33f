/*
 * Converts to grey first, then convolves with a diagonal kernel whose weights sum to zero, so flat
 * areas come out at the offset of 128.
 */
package com.velradex.mirror.pip.filter;

// Grey relief: flat areas turn mid grey (128), edges lit from the top left stand out.
public class EmbossFilter implements ImageFilter {
    private static final int[] KERNEL = {-1, -1, 0, -1, 0, 1, 0, 1, 1};

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        new GrayscaleFilter().apply(buffer);
        buffer.convolve(KERNEL, 128);
        return buffer;
    }
}
