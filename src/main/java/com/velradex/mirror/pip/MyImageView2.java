/*
 * Shows an image that one finger drags and two fingers scale and rotate, and shows a confirmation
 * dialog when two taps land within 300 ms. Each touch event first goes through logEvent, then
 * through a switch on the masked action. A gesture begins by saving currentMatrix. Each move
 * rebuilds the matrix from that saved copy, and the result is pushed to the view. setImageBitmap
 * enables touch and setImageResource disables it, so the image responds only to touch after a
 * bitmap is shown.
 */
package com.velradex.mirror.pip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView2 extends ImageView {

    /**
     * The two tap times, in milliseconds. Their difference decides whether a double tap happened.
     */
    long firstTapTime=0;
    long secondTapTime=0;
    /**
     * Goes 0, then 1, then back to 0 across the taps of a pair.
     */
    int tapCount=0;
    /**
     * savedMatrix is a copy of currentMatrix taken when a gesture starts. Every move is measured
     * against it.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * 0 is idle, 1 is drag, and 2 is two-finger scale and rotate.
     */
    int touchMode = 0;
    float startAngle = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1f;
    /**
     * Set only between POINTER_DOWN and the next DOWN or UP. Rotation happens only while it is
     * non-null.
     */
    float[] pointerPositions = null;
    float currentAngle = 0;
    protected boolean imageLoaded = false;

    /**
     * Static, so a double tap on any instance sets it for all of them.
     */
    static boolean doubleTapped;

    public boolean touchEnabled;

    public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView2(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageLoaded = true;
        touchEnabled = true;
    }

    /**
     * Returns the view to an untransformed image and clears the gesture baselines.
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
        // The superclass still sees every event. When disabled, this method consumes the event and
        // leaves the image as it is.
        if(!touchEnabled) return true;
        logEvent(event);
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
                // For example, taps at 5000 ms and 5250 ms differ by 250, which is under 300. This
                // opens the dialog and zeroes both times and the count.
                if(Math.abs(secondTapTime-firstTapTime)<300){
                    secondTapTime=0;
                    firstTapTime=0;
                    tapCount=0;
                    FramesActivity1.confirmDeleteDialog.show();
                    doubleTapped = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Baselines for the gesture, taken when the second finger goes down.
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
                    // The image moves by the total offset from the first touch. For example, a
                    // touch at (100,100) that now sits at (130,90) translates the image by
                    // (30,-10).
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2 && event.getPointerCount() == 2) {
                    float newDistance = calculateSpacing(event);
                    currentMatrix.set(savedMatrix);
                    // With fingers 10 px or less apart, only rotation applies. At 80 px after a
                    // start of 40 px, the scale is 2.
                    if (newDistance > 10f) {
                        float scale = newDistance
                                / startDistance;
                        currentMatrix.postScale(scale, scale, midPoint.x,
                                midPoint.y);
                    }
                    if (pointerPositions != null) {
                        currentAngle = (calculateAngle(event));
                        float deltaAngle = currentAngle - startAngle;
                        // Pivots on the view centre, using the angle change since POINTER_DOWN.
                        currentMatrix.postRotate(deltaAngle, getMeasuredWidth()/2,getMeasuredHeight()/2 );
                    }
                }
                break;
            // Ends any gesture. A remaining finger does not drag until all fingers lift and touch
            // again.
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
     * Converts the atan2 result of the vector from pointer 1 to pointer 0 into degrees.
     */
    private float calculateAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /** Builds a text description of the event for debugging; the text is not used */
    private void logEvent(MotionEvent ev) {
            // The array is indexed by the masked action code, so codes 0 to 6 get MotionEvent's
            // names and codes 7 to 9 get question-mark names.
            String[] actionNames={
                    "DOWN","UP","MOVE","CANCEL","OUTSIDE",
                    "POINTER_DOWN","POINTER_UP","7?","8?","9?"
            };

            StringBuilder sb = new StringBuilder();
            int action=ev.getAction();
            int actionCode=action&MotionEvent.ACTION_MASK;

            sb.append("event ACTION_").append(actionNames[actionCode]);

            if (actionCode==MotionEvent.ACTION_POINTER_DOWN
                || actionCode==MotionEvent.ACTION_POINTER_UP) {
                // The raw action value shifted by ACTION_POINTER_ID_SHIFT gives the pointer this
                // action refers to.
                sb.append("(pid ").append(action>>MotionEvent.ACTION_POINTER_ID_SHIFT);
                sb.append(")");
            }

            sb.append("[");
            // Lists each pointer, for example "event ACTION_POINTER_DOWN(pid 1)[#0(pid
            // 0)=120,340;#1(pid 1)=300,410]".
            for (int i=0;i<ev.getPointerCount();i++) {
                sb.append("#").append(i);
                sb.append("(pid ").append(ev.getPointerId(i)).append(")");
                sb.append("=").append((int)ev.getX(i));
                sb.append(",").append((int)ev.getY(i));
                if (i+1<ev.getPointerCount()) sb.append(";");
            }
            sb.append("]");

        }

    /**
     * Returns the straight-line distance between pointers 0 and 1.
     */
    @SuppressLint("FloatMath")
	private float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the average of pointers 0 and 1 in the given point.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
