/*
 * Holds the editor's sticker container and walks its children to clear the sticker selection.
 * recordAction and reset do the same pass, so a caller may use either before a capture.
 */
package com.velradex.mirror.pip.tracking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velradex.mirror.pip.effects.StickerHolderView;

/**
 * Keeps the stickers laid on the editor's canvas. Before a sticker is added and before the canvas
 * is captured, recordAction() takes every sticker's selection frame away, so a capture never
 * contains one.
 */
public class ActionTracker {

    /**
     * The container whose direct children are the stickers; children of any other type are
     * skipped.
     */
    private final ViewGroup layout;

    public ActionTracker(Context context, ViewGroup layout) {
        this.layout = layout;
    }

    /**
     * Called before each sticker add and each capture: no sticker stays selected after it.
     */
    public void recordAction() {
        reset();
    }

    /**
     * Clears the selection: hides the frame of every sticker on the layout.
     */
    public void reset() {
        // Only direct children are checked; this loop never reaches a sticker nested inside
        // another group.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof StickerHolderView) {
                ((StickerHolderView) child).showFrame(false);
            }
        }
    }
}
