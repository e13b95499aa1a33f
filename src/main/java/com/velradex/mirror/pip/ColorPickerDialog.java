/*
 * Builds a dialog with no title holding a four-column grid of fixed colour swatches, sized in
 * density-independent pixels. Each swatch's click handler passes its colour to the caller's
 * listener and then dismisses the dialog, so one dialog gives at most one choice.
 */
package com.velradex.mirror.pip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * A small dialog of colour swatches. Tapping one hands its colour to the listener and closes the
 * dialog; the swatch of the initial colour is outlined.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Gets the dialog together with the chosen colour, and is called while the dialog is still
     * showing.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    /**
     * Twelve swatches fill three rows of four; an initial colour not in this list gets no outline.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF8800, 0xFF8800FF,
            Color.GRAY, 0xFF8B4513};

    /**
     * alpha is the caller's wish for a transparency choice; every swatch here is opaque, so it
     * changes nothing.
     */
    public ColorPickerDialog(Context context, int initialColor, boolean alpha,
                             final OnColorSelectedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 48 dp in pixels, truncated. At density 2.0 each swatch is 96 px square and its outline
        // is 96 / 12 = 8 px wide.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // Every swatch gets a stroke so that all keep the same inner size; only an exact ARGB
            // match with initialColor makes the stroke visible.
            drawable.setStroke(size / 12, color == initialColor ? Color.DKGRAY : Color.TRANSPARENT);
            swatch.setBackground(drawable);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog open.
                    listener.onColorSelected(ColorPickerDialog.this, color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            grid.addView(swatch, params);
        }
        setContentView(grid);
    }
}
