/*
 * Decodes the texture once in the constructor; each apply scales it to the buffer's size so every
 * pixel pairs with the texel at the same index.
 */
package com.velradex.mirror.pip.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Blends a texture drawable, stretched to the image, over it by multiplying the colours.
public class TextureFilter implements ImageFilter {
    private final Bitmap texture;

    public TextureFilter(Context context, int drawable) {
        texture = BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int w = buffer.width, h = buffer.height;
        int[] tex = new int[w * h];
        // A new scaled bitmap is made on every call, so one filter fits buffers of any size.
        Bitmap.createScaledBitmap(texture, w, h, true).getPixels(tex, 0, w, 0, 0, w, h);
        int[] px = buffer.pixels;
        for (int i = 0; i < px.length; i++) {
            int p = px[i], t = tex[i];
            // Multiply blend: a white texel leaves a channel as it is and a black one makes it 0;
            // for example, 200 x 128 / 255 = 100.
            px[i] = (p & 0xff000000)
                    | ((((p >> 16) & 0xff) * ((t >> 16) & 0xff) / 255) << 16)
                    | ((((p >> 8) & 0xff) * ((t >> 8) & 0xff) / 255) << 8)
                    | ((p & 0xff) * (t & 0xff) / 255);
        }
        return buffer;
    }
}
