/*
 * A View used only for measuring: configure sets up a private Paint and puts the resulting bitmap
 * size in the public width and height fields, which stay 0 until it is called.
 */
package com.velradex.mirror.pip;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/**
 * Measures a text sticker: configure() works out the width and height of the bitmap the text
 * dialog draws the text into.
 */
public class TextSticker extends View {

    /**
     * Read by the caller after configure; each call overwrites both.
     */
    public int width, height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(Context context) {
        super(context);
    }

    /**
     * Sizes the sticker for the text at 100 px times scale. The dialog draws the text with its
     * baseline on the bitmap's middle line, so the height is twice the font's top; the width
     * keeps a margin of a tenth of the text size, so both stay positive for any non-empty text.
     */
    public void configure(String text, Typeface typeface, int colour, float scale) {
        paint.setTypeface(typeface);
        paint.setColor(colour);
        paint.setTextSize(100 * scale);
        // At scale 1 the text size is 100, so the margin is 10 px and the width is the measured
        // text plus 20.
        int margin = (int) Math.ceil(paint.getTextSize() / 10);
        width = (int) Math.ceil(paint.measureText(text)) + 2 * margin;
        // top is negative because it lies above the baseline, hence the negation before rounding
        // up.
        height = 2 * (int) Math.ceil(-paint.getFontMetrics().top);
    }
}
