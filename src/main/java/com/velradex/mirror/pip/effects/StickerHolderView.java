/*
 * A FrameLayout that wraps one ImageView and draws an optional selection rectangle over its
 * children. Touch moves the holder by changing its translation, measured in raw screen coordinates
 * so the view's own movement does not feed back into the delta. On touch down it calls
 * DisplayMirrorImage.resetTracker first and only then shows its own frame.
 */
package com.velradex.mirror.pip.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velradex.mirror.pip.DisplayMirrorImage;
import com.velradex.mirror.pip.R;

/**
 * Holds one sticker on the editor's canvas. A touch selects it (a frame is drawn round it and
 * every other sticker loses its frame) and dragging moves it.
 */
public class StickerHolderView extends FrameLayout {

    /**
     * The ImageView of the holder built last: callers set the sticker's bitmap through it right
     * after the constructor.
     */
    public static ImageView imageView;

    private final Paint framePaint = new Paint();
    private boolean frameShown;
    // Raw touch point and translation at the start of a drag.
    private float downX, downY, startX, startY;

    public StickerHolderView(Context context) {
        super(context);
        // 4 dp of padding leaves room for the frame around the image; the frame's stroke is half
        // of it, 2 dp.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(pad / 2f);
        framePaint.setColor(ContextCompat.getColor(context, R.color.sticker_frame));
        // The static field is overwritten by every new holder, so it must be read right after
        // construction, before another holder is built.
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the selection frame.
     */
    public void showFrame(boolean shown) {
        frameShown = shown;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Called before showFrame(true), so this holder's frame is set after whatever the
                // reset does.
                DisplayMirrorImage.resetTracker();
                showFrame(true);
                // Raw coordinates are measured on the screen, not in this view, so they do not
                // shift as the translation changes during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                // Returning true claims the gesture, so the move events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: starting at translation 10 and moving the finger 30 px right gives
                // translation 40.
                setTranslationX(startX + event.getRawX() - downX);
                setTranslationY(startY + event.getRawY() - downY);
                return true;
        }
        // Up, cancel and other actions go to the default handling; the frame stays shown after the
        // finger lifts.
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is drawn after the children, so it sits on top of the image.
        super.dispatchDraw(canvas);
        if (frameShown) {
            // The stroke is centred on the rectangle's edge, so an inset of half its width keeps
            // the whole line inside the view.
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
