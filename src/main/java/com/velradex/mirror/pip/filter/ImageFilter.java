/*
 * Filters can be chained because apply returns the buffer it was given, as SketchFilter does.
 */
package com.velradex.mirror.pip.filter;

/**
 * A filter changes the buffer's pixels and returns the buffer. The same instance may be applied to
 * several buffers, so apply keeps no state between calls.
 */
public interface ImageFilter {
    ImageBuffer apply(ImageBuffer buffer);
}
