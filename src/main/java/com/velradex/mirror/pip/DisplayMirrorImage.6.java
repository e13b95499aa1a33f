package com.velradex.mirror.pip;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Two bitmaps are shown in matrix-scaled image views and a one-finger drag slides them. All
 * listeners share touchState, startTouch and the saved matrices, so only one drag can run at a
 * time across the paired views.
 */
public class DisplayMirrorImage extends android.support.v7.app.c implements SharedPreferences.OnSharedPreferenceChangeListener {

	static int screenWidth;
	static int screenHeight;

	CustomButton mirrorButton;

	LinearLayout leftContainer;
	LinearLayout rightContainer;
	LinearLayout topContainer;
	LinearLayout bottomContainer;

	FrameLayout.LayoutParams imageLayoutParams;
	ImageView horizontalImageFirst;
	ImageView horizontalImageSecond;
	ImageView altPreviewLeft;
	ImageView altPreviewRight;
	Bitmap leftBitmap;
	Bitmap bottomBitmap;

	Matrix secondHorizontalMatrix = new Matrix();
	Matrix firstHorizontalMatrix = new Matrix();
	Matrix savedFirstHorizontalMatrix = new Matrix();
	Matrix savedSecondHorizontalMatrix = new Matrix();
	Matrix bottomMatrix = new Matrix();
	Matrix firstVerticalMatrix = new Matrix();
	Matrix savedBottomMatrix = new Matrix();
	Matrix savedFirstVerticalMatrix = new Matrix();

	/**
	 * 1 while a drag is active, 0 otherwise; moves are ignored at 0.
	 */
	int touchState = 0;
	PointF startTouch = new PointF();
	PointF firstTouch = new PointF();
	float[] gestureValuesCache = null;
	/**
	 * Scratch buffer for Matrix.getValues, reused on every move event.
	 */
	float[] matrixValues = new float[9];

	/**
	 * Needs screenWidth, both bitmaps and both horizontal image views set before it runs. A drag
	 * on either view moves the two images by the same amount in opposite directions.
	 */
	private void setupHorizontalMirrors() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Integer division: a width of 1080 gives -360, and 1000 gives -333.
		firstHorizontalMatrix.setTranslate(-screenWidth / 3, 0);
		horizontalImageFirst.setImageBitmap(leftBitmap);
		// setImageMatrix only takes effect with the MATRIX scale type.
		horizontalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
		horizontalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Masking strips the pointer index so POINTER_DOWN and POINTER_UP match their
				// cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						// Snapshot both matrices at touch down. Each move rebuilds from these plus
						// the total offset since startTouch, so deltas do not pile up.
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), 0);
						firstTouch.set(event.getX(), 0);
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						// Lifting any finger ends the drag, and later moves are ignored until a
						// new ACTION_DOWN.
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstHorizontalMatrix.getValues(matrixValues);

							// The first image's X translation must stay between 0 and
							// -screenWidth/1.92 (1080 gives -562.5). A move that would leave this
							// range is dropped whole, so both images stay where the last accepted
							// move put them.
							if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x < -screenWidth / 1.92) {
								// don't move
							} else {

								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);

								firstHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
								System.out.println("move " + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								System.out.println("move11111111 " + screenWidth / 500);
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
								// The opposite delta makes the second image slide against the
								// first.
								secondHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
							}

						}
						break;

				}

				// Both matrices are pushed on every event, including ones that changed nothing.
				horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
				horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);

				// Returning true for ACTION_DOWN is what lets this view receive the rest of the
				// gesture.
				return true;
			}
		});

		horizontalImageFirst.setLayoutParams(imageLayoutParams);
		horizontalImageSecond.setLayoutParams(imageLayoutParams);

		// A width of 1080 gives -225.
		secondHorizontalMatrix.setTranslate((float) (-screenWidth / 4.8), 0);
		horizontalImageSecond.setImageBitmap(bottomBitmap);
		horizontalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);
		horizontalImageSecond.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstHorizontalMatrix.getValues(matrixValues);

							// A drag here moves the first image by the negated delta, so the bound
							// is tested with that same negated delta.
							if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x > 0) {

							} else if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x < -screenWidth / 1.92) {
							} else {
								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);
								firstHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
								System.out.println("rrrrrrrrrrrrr111111111" + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
								secondHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
							}

						}
						break;
				}

				horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
				horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);
				return true;
			}
		});

		horizontalImageFirst.setLayoutParams(imageLayoutParams);
		horizontalImageSecond.setLayoutParams(imageLayoutParams);

	}

	/**
	 * Vertical counterpart of setupHorizontalMirrors, using Y offsets and screenHeight. It needs
	 * those fields and views set first.
	 */
	private void setupVerticalMirrors() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A height of 1920 gives about -215.8.
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		altPreviewLeft.setImageBitmap(leftBitmap);
		altPreviewLeft.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewLeft.setImageMatrix(firstVerticalMatrix);
		altPreviewLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						onMirrorTouchStart();
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						// X is pinned to 0 so only vertical travel counts.
						startTouch.set(0, event.getY());
						firstTouch.set(0, event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstVerticalMatrix.getValues(matrixValues);

							// The first vertical translation must stay between 0 and
							// -screenHeight/3.416 (1920 gives about -562.1). Out-of-range moves
							// are dropped whole.
							if (matrixValues[Matrix.MTRANS_Y] + event.getY() - startTouch.y > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_Y] + event.getY() - startTouch.y < -screenHeight / 3.416) {
								// don't move
							} else {
								firstVerticalMatrix.set(savedFirstVerticalMatrix);
								firstVerticalMatrix.postTranslate(0, event.getY() - startTouch.y);
								bottomMatrix.set(savedBottomMatrix);
								// The bottom image moves by the opposite delta.
								bottomMatrix.postTranslate(0, -event.getY() + startTouch.y);
							}

						}
						break;

				}

				altPreviewLeft.setImageMatrix(firstVerticalMatrix);
				altPreviewRight.setImageMatrix(bottomMatrix);
				return true;
			}
		});

		altPreviewLeft.setLayoutParams(imageLayoutParams);
		altPreviewRight.setLayoutParams(imageLayoutParams);

		// A height of 1920 gives -400.
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 4.8));
		altPreviewRight.setImageBitmap(bottomBitmap);
		altPreviewRight.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewRight.setImageMatrix(bottomMatrix);
		altPreviewRight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						startTouch.set(event.getX(), event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstVerticalMatrix.getValues(matrixValues);

							// The first image moves by the negated delta here, so the bound checks
							// that value.
							if (matrixValues[Matrix.MTRANS_Y] - event.getY() + startTouch.y > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_Y] - event.getY() + startTouch.y < -screenHeight / 3.416) {
								// don't move
							} else {
								firstVerticalMatrix.set(savedFirstVerticalMatrix);
								firstVerticalMatrix.postTranslate(0, -event.getY() + startTouch.y);
								bottomMatrix.set(savedBottomMatrix);
								bottomMatrix.postTranslate(0, event.getY() - startTouch.y);
							}

						}
						break;
				}

				altPreviewLeft.setImageMatrix(firstVerticalMatrix);
				altPreviewRight.setImageMatrix(bottomMatrix);
				return true;
			}
		});

		altPreviewLeft.setLayoutParams(imageLayoutParams);
		altPreviewRight.setLayoutParams(imageLayoutParams);

	}

	/**
	 * Same setup as setupHorizontalMirrors, except both images move in the same direction during a
	 * drag.
	 */
	private void setupHorizontalMirrorsAlt() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		firstHorizontalMatrix.setTranslate(-screenWidth / 3, 0);
		horizontalImageFirst.setImageBitmap(leftBitmap);
		horizontalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);

		horizontalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), 0);
						firstTouch.set(event.getX(), 0);
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstHorizontalMatrix.getValues(matrixValues);

							if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x < -screenWidth / 1.92) {
								// don't move
							} else {

								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);

								firstHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
								System.out.println("move " + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								System.out.println("move11111111 " + screenWidth / 500);
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
								// Same sign as the first image's delta, so the pair moves
								// together.
								secondHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
							}

						}
						break;

				}

				horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
				horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);

				return true;
			}
		});

		horizontalImageFirst.setLayoutParams(imageLayoutParams);
		horizontalImageSecond.setLayoutParams(imageLayoutParams);

		// A width of 1080 gives about -371.25.
		secondHorizontalMatrix.setTranslate((float) (-screenWidth / 2.90909091), 0);
		horizontalImageSecond.setImageBitmap(bottomBitmap);
		horizontalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);
		horizontalImageSecond.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							firstHorizontalMatrix.getValues(matrixValues);

							// The first image moves by the negated delta here, so the bound checks
							// that value.
							if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x > 0) {

							} else if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x < -screenWidth / 1.92) {
							} else {
								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);
								firstHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
								System.out.println("rrrrrrrrrrrrr111111111" + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
								// Same sign as the first image's delta, so both move together.
								secondHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
							}

						}
						break;
				}

				horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
				horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);
				return true;
			}
		});

		horizontalImageFirst.setLayoutParams(imageLayoutParams);
		horizontalImageSecond.setLayoutParams(imageLayoutParams);

	}

}
