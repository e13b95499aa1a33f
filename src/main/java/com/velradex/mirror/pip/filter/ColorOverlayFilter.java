/*
 * Averages each channel with the matching channel of the fixed colour, in place and keeping alpha;
 * the colour's own alpha bits are ignored.
 */
package com.velradex.mirror.pip.filter;

// Lays the colour (0xRRGGBB) over the image at half opacity.
public class ColorOverlayFilter implements ImageFilter {
    private final int rgb;

    public ColorOverlayFilter(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            // Example: red 201 under overlay red 50 gives (201 + 50) / 2 = 125, as integer
            // division rounds down.
            px[i] = (p & 0xff000000)
                    | ((((p >> 16) & 0xff) + ((rgb >> 16) & 0xff)) / 2 << 16)
                    | ((((p >> 8) & 0xff) + ((rgb >> 8) & 0xff)) / 2 << 8)
                    | ((p & 0xff) + (rgb & 0xff)) / 2;
        }
        return buffer;
    }
}
