/*
 * Shows an image that the user can drag with one finger and scale and rotate with two, and shows a
 * confirmation dialog on a quick double tap. onTouchEvent does all the work. Each gesture starts
 * by copying currentMatrix into savedMatrix, and each move rebuilds currentMatrix from that copy
 * before it is applied to the view. Setting a bitmap turns touch handling on, and setting a
 * resource turns it off.
 */
package com.velradex.mirror.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView1 extends ImageView {

    /**
     * Millisecond times of the first and second tap of a pair. A double tap is a pair less than
     * 300 ms apart.
     */
    long firstTapTime=0;
    long secondTapTime=0;
    /**
     * Counts taps in the current pair, going 0, then 1, then back to 0 on each ACTION_DOWN.
     */
    int tapCount=0;
    /**
     * currentMatrix is the one on screen. savedMatrix keeps its value from the start of the
     * gesture, so each move applies one total change instead of adding one per event.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * 0 means idle, 1 means a one-finger drag, and 2 means a two-finger scale and rotate.
     */
    int touchMode = 0;
    float startAngle = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1f;
    float[] pointerPositions = null;
    float currentAngle = 0;
    protected boolean imageLoaded = false;

    /**
     * Static, so every instance of this class shares it and any of them can set it.
     */
    static boolean doubleTapped;

    public boolean touchEnabled;

    public MyImageView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView1(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageLoaded = true;
        touchEnabled = true;
    }

    /**
     * Clears both matrices and the gesture values, then shows the image with no transform.
     */
    public void resetTransform() {
        currentMatrix.reset();
        savedMatrix.reset();
        midPoint = new PointF();
        startPoint = new PointF();
        startAngle =0;
        startDistance = 0;
        currentAngle = 0;
        setImageMatrix(currentMatrix);

    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        imageLoaded = false;
        touchEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // While disabled, events are still consumed, but the image does not move.
        if(!touchEnabled) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                pointerPositions = null;
                if(tapCount==0) firstTapTime= System.currentTimeMillis();
                if(tapCount==1) secondTapTime=System.currentTimeMillis();
                tapCount++;
                if(tapCount>1) tapCount=0;
                // For example, a first tap at 1000 ms and a second at 1200 ms differ by 200, which
                // is under 300. The dialog opens and the tap state clears.
                if(Math.abs(secondTapTime-firstTapTime)<300){
                    secondTapTime=0;
                    firstTapTime=0;
                    tapCount=0;
                    FramesActivity1.confirmDeleteDialog.show();
                    doubleTapped = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing and midpoint at the moment the second finger lands are the baseline
                // for scaling in later moves.
                startDistance = calculateSpacing(event);
                savedMatrix.set(currentMatrix);
                calculateMidPoint(midPoint, event);
                touchMode = 2;

                pointerPositions = new float[4];
                pointerPositions[0] = event.getX(0);
                pointerPositions[1] = event.getX(1);
                pointerPositions[2] = event.getY(0);
                pointerPositions[3] = event.getY(1);
                startAngle = calculateAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2 && event.getPointerCount() == 2) {
                    float newDistance = calculateSpacing(event);
                    currentMatrix.set(savedMatrix);
                    // Scaling applies only when the fingers are more than 10 px apart. For
                    // example, a start of 100 px and a current 150 px give a scale of 1.5 about
                    // the midpoint.
                    if (newDistance > 10f) {
                        float scale = newDistance
                                / startDistance;
                        currentMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }
                    if (pointerPositions != null) {
                        currentAngle = (calculateAngle(event));
                        float deltaAngle = currentAngle - startAngle;
                        // Rotation turns about the view centre, not the finger midpoint. For
                        // example, a start angle of 30° and a current 75° rotate by 45°.
                        currentMatrix.postRotate(deltaAngle, getMeasuredWidth()/2,getMeasuredHeight()/2 );
                    }
                }
                break;
            // Lifting any finger ends the gesture, so a finger left down does not drag until a
            // fresh ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                pointerPositions = null;
                break;
        }
        setImageMatrix(currentMatrix);
        invalidate();
        return true;
    }

    /**
     * Returns the angle, in degrees, of the line from pointer 1 to pointer 0.
     */
    private float calculateAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point, so the caller's instance is reused.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
