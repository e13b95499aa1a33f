/*
 * The pixel array is read once in the constructor and is the working copy every filter edits.
 * Nothing reaches outputBitmap until update is called, and no code here writes to sourceBitmap.
 * width, height and pixels are package-private, so only the filters in this package touch them.
 */
package com.velradex.mirror.pip.filter;

import android.graphics.Bitmap;

/**
 * The pixels of one bitmap as ARGB ints, which the filters change in place. outputBitmap starts as
 * a copy of the source and receives the pixels on update().
 */
public class ImageBuffer {
    public Bitmap sourceBitmap;
    public Bitmap outputBitmap;
    int width;
    int height;
    int[] pixels;

    public ImageBuffer(Bitmap bitmap) {
        sourceBitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        // The stride equals the width, so the array is row-major with pixel (x, y) at y * width +
        // x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A mutable ARGB_8888 copy, since setPixels in update needs a mutable bitmap.
        outputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    // Writes the buffer's pixels to outputBitmap.
    public void update() {
        outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap getBitmap() {
        return outputBitmap;
    }

    // A separate copy of the output, for a second view.
    public Bitmap getSecondBitmap() {
        // An immutable snapshot; later calls to update do not change it.
        return outputBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /**
     * 3 x 3 convolution of each colour channel (kernel row by row, edges repeat the border
     * pixels); offset is added to every sum. Alpha is kept.
     */
    void convolve(int[] kernel, int offset) {
        // Reads come from a snapshot so that pixels already convolved never feed into their
        // neighbours.
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = offset, g = offset, b = offset;
                for (int k = 0; k < 9; k++) {
                    // k % 3 - 1 and k / 3 - 1 give offsets from -1 to 1; clamping the coordinates
                    // repeats the border pixel outside the image.
                    int sx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
                    int sy = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
                    int p = src[sy * width + sx];
                    r += kernel[k] * ((p >> 16) & 0xff);
                    g += kernel[k] * ((p >> 8) & 0xff);
                    b += kernel[k] * (p & 0xff);
                }
                pixels[y * width + x] = (src[y * width + x] & 0xff000000)
                        | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }
    }
}
