/*
 * Robolectric tests that run each image filter over tiny bitmaps built pixel by pixel and compare
 * chosen output pixels with exact RGB values. Each filter goes through run(), which wraps the
 * bitmap in a new ImageBuffer, applies the filter, then calls update() before reading getBitmap().
 * Since most checks are exact numbers, any change to a filter's rounding, clamping or edge
 * handling breaks them.
 */
package com.velradex.mirror.pip.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.velradex.mirror.pip.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    // A w x h bitmap of the given colours, row by row.
    private static Bitmap bitmap(int w, int h, int... colours) {
        // colours needs at least w * h entries or createBitmap throws; entry y * w + x becomes
        // pixel (x, y).
        return Bitmap.createBitmap(colours, w, h, Bitmap.Config.ARGB_8888);
    }

    // Filters a fresh buffer of the bitmap as the editor does, and returns the output.
    private static Bitmap run(ImageFilter filter, Bitmap source) {
        ImageBuffer buffer = filter.apply(new ImageBuffer(source));
        buffer.update();
        return buffer.getBitmap();
    }

    private static void assertRgb(int r, int g, int b, int pixel) {
        // Color.rgb gives alpha 255, so the pixel must also be fully opaque to match.
        assertEquals(Color.rgb(r, g, b), pixel);
    }

    @Test
    public void colourFiltersMapEachPixel() {
        Bitmap src = bitmap(3, 1, Color.rgb(200, 100, 50), Color.rgb(60, 60, 60), Color.RED);
        Bitmap out = run(new BrightnessFilter(20), src);
        assertRgb(220, 120, 70, out.getPixel(0, 0));
        // Channels clamp at 255: red's 255 + 20 stays 255 while its zero green and blue rise to
        // 20.
        assertRgb(255, 20, 20, out.getPixel(2, 0));
        out = run(new GrayscaleFilter(), src);
        for (int x = 0; x < 3; x++) {
            int p = out.getPixel(x, 0);
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        }
        // 124 matches the luma weights 0.299, 0.587 and 0.114 on (200, 100, 50): 59.8 + 58.7 + 5.7
        // = 124.2; a plain average would give 116.
        assertEquals(124, Color.red(out.getPixel(0, 0)));
        // Sepia: warm browns, red over green over blue.
        int p = run(new ColorMatrixFilter(ColorMatrixFilter.Mode.DEFAULT), src).getPixel(1, 0);
        assertTrue(Color.red(p) > Color.green(p) && Color.green(p) > Color.blue(p));
        // The curve through (-0.3, 0.3) lifts the mid tones and keeps black and white.
        out = run(new ToneCurveFilter(new ToneCurveFilter.CurvePoint(-0.3f, 0.3f)),
                bitmap(3, 1, Color.BLACK, Color.rgb(89, 89, 89), Color.WHITE));
        assertRgb(0, 0, 0, out.getPixel(0, 0));
        assertRgb(165, 165, 165, out.getPixel(1, 0));
        assertRgb(255, 255, 255, out.getPixel(2, 0));
        // An even mix with pure green: red 200 / 2 = 100, green (100 + 255) / 2 = 177.5 kept as
        // 177, blue 50 / 2 = 25.
        assertRgb(100, 177, 25, run(new ColorOverlayFilter(0x00ff00), src).getPixel(0, 0));
        // Each channel becomes 255 minus itself: 255 - 200 = 55, 255 - 100 = 155, 255 - 50 = 205.
        assertRgb(55, 155, 205, run(new NegativeFilter(), src).getPixel(0, 0));
        // Invert turns grey to its negative but keeps red red.
        out = run(new InvertFilter(), src);
        // Grey 60 becomes 255 - 60 = 195.
        assertRgb(195, 195, 195, out.getPixel(1, 0));
        p = out.getPixel(2, 0);
        assertTrue(Color.red(p) == 255 && Color.green(p) == Color.blue(p) && Color.green(p) > 60);
        // Only the red channel at 200 flips to 55 while 100 and 50 stay, so the cut-off lies
        // between 100 and 200.
        assertRgb(55, 100, 50, run(new SolarizeFilter(), src).getPixel(0, 0));
    }

    @Test
    public void textureMultipliesTheDrawableOverTheImage() {
        // texture1 is the solid colour C8B48C: white takes it, black stays black.
        Bitmap out = run(new TextureFilter(RuntimeEnvironment.getApplication(),
                R.drawable.texture1), bitmap(2, 1, Color.WHITE, Color.BLACK));
        // White times the texture gives the texture's own colour; black times anything stays zero.
        assertRgb(0xc8, 0xb4, 0x8c, out.getPixel(0, 0));
        assertRgb(0, 0, 0, out.getPixel(1, 0));
    }

    @Test
    public void blurSpreadsABrightPixelAlike() {
        int[] colours = new int[49];
        java.util.Arrays.fill(colours, Color.BLACK);
        // Index 24 is pixel (3, 3), the centre of the 7 x 7 image.
        colours[24] = Color.WHITE;
        BlurFilter blur = new BlurFilter(1);
        // One instance on two buffers, as FilterTask does, gives the same output.
        for (int run = 0; run < 2; run++) {
            Bitmap out = run(blur, bitmap(7, 7, colours));
            // A radius of 1 averages a 3 x 3 box: 255 / 9 = 28.3, kept as 28, at the centre and at
            // the diagonal neighbour (2, 4).
            assertRgb(28, 28, 28, out.getPixel(3, 3));
            assertRgb(28, 28, 28, out.getPixel(2, 4));
            // Two columns from the white pixel lies outside every box that holds it.
            assertRgb(0, 0, 0, out.getPixel(1, 3));
        }
    }

    @Test
    public void kernelFiltersFindEdges() {
        // A dark left half and a light right half.
        int d = Color.rgb(80, 80, 80), l = Color.rgb(160, 160, 160);
        Bitmap src = bitmap(4, 3, d, d, l, l, d, d, l, l, d, d, l, l);
        Bitmap out = run(new SharpenFilter(), src);
        assertRgb(80, 80, 80, out.getPixel(0, 1));
        // Flat areas keep their value, and the edge overshoots both ways; a 5-centre, -1-cross
        // kernel gives 5 * 80 - 3 * 80 - 160 = 0 here and 5 * 160 - 3 * 160 - 80 = 240 next door.
        assertRgb(0, 0, 0, out.getPixel(1, 1));
        assertRgb(240, 240, 240, out.getPixel(2, 1));
        out = run(new EmbossFilter(), src);
        // A flat area comes out as mid grey 128, and the dark-to-light edge as full white.
        assertRgb(128, 128, 128, out.getPixel(0, 1));
        assertRgb(255, 255, 255, out.getPixel(1, 1));
        // Sketch: white paper, a dark line on the edge.
        out = run(new SketchFilter(), src);
        assertRgb(255, 255, 255, out.getPixel(0, 1));
        assertRgb(15, 15, 15, out.getPixel(2, 1));
    }

    @Test
    public void pixelateAndVignetteWorkByPosition() {
        int[] colours = new int[16];
        for (int i = 0; i < 16; i++) {
            colours[i] = Color.rgb(i * 10, 0, 0);
        }
        Bitmap out = run(new PixelateFilter(2), bitmap(4, 4, colours));
        // Top-left block holds 0, 10, 40, 50: mean 25.
        for (int i = 0; i < 4; i++) {
            // i % 2 and i / 2 walk the four pixels of the top-left 2 x 2 block.
            assertRgb(25, 0, 0, out.getPixel(i % 2, i / 2));
        }
        // The bottom-right block holds 100, 110, 140 and 150, whose mean is 125.
        assertRgb(125, 0, 0, out.getPixel(3, 3));
        int[] grey = new int[25];
        java.util.Arrays.fill(grey, Color.rgb(100, 100, 100));
        out = run(new VignetteFilter(10, true), bitmap(5, 5, grey));
        // The centre stays untouched; the corner turns black when the flag is true and white when
        // it is false.
        assertRgb(100, 100, 100, out.getPixel(2, 2));
        assertRgb(0, 0, 0, out.getPixel(0, 0));
        assertRgb(255, 255, 255, run(new VignetteFilter(10, false), bitmap(5, 5, grey)).getPixel(4, 4));
    }
}
