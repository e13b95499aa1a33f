/*
 * Chains greyscale, an edge convolution whose weights sum to zero so flat areas turn black, and a
 * negative that turns them white.
 */
package com.velradex.mirror.pip.filter;

// Pencil sketch: grey levels, edges found with a Laplacian kernel, inverted so that edges draw
// dark on white paper.
public class SketchFilter implements ImageFilter {
    private static final int[] EDGES = {-1, -1, -1, -1, 8, -1, -1, -1, -1};

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        new GrayscaleFilter().apply(buffer);
        buffer.convolve(EDGES, 0);
        return new NegativeFilter().apply(buffer);
    }
}
