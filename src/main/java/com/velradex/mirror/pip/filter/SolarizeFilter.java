/*
 * Rebuilds each pixel from its alpha plus the three channels, taken at shifts 0, 8 and 16.
 */
package com.velradex.mirror.pip.filter;

// Inverts the channels above mid level (128 and over), leaves the darker ones.
public class SolarizeFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i] & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int c = (px[i] >> shift) & 0xff;
                // Example: 200 becomes 55, while 100 stays 100.
                p |= (c >= 128 ? 255 - c : c) << shift;
            }
            px[i] = p;
        }
        return buffer;
    }
}
