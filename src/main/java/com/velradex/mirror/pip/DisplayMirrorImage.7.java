package com.velradex.mirror.pip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.velradex.mirror.pip.ads2.InterstitialManager;
import com.velradex.mirror.pip.filters.ImageFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class DisplayMirrorImage extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	LinearLayout bottomContainer;
	RelativeLayout mainPanel;
	private RelativeLayout backPanel;
	RelativeLayout borderPanel;
	private RelativeLayout optionsPanel;
	RelativeLayout stripePanel;
	RelativeLayout cornerPanel;
	RelativeLayout tintPanel;
	RelativeLayout glowPanel;
	RelativeLayout shadowPanel;
	RelativeLayout sparklePanel;
	RelativeLayout overlayPanel;
	RelativeLayout textPanel;
	RelativeLayout stickerPanel;
	RelativeLayout blurPanel;
	RelativeLayout filterPanel;
	RelativeLayout vignettePanel;
	RelativeLayout framePanel;

	private HorizontalScrollView scrollView;
	private RelativeLayout loadingOverlay;

	ImageView previewImage;
	ImageView horizontalImageFirst;
	ImageView altPreviewLeft, altPreviewRight;


	Animation slideOutAnimation;
	Bitmap leftBitmap;
	Bitmap bottomBitmap;


	static Animation showAnimation;
	FrameLayout.LayoutParams imageLayoutParams;
	Matrix firstMatrix = new Matrix();
	Matrix bottomMatrix = new Matrix();
	Matrix firstVerticalMatrix = new Matrix();
	Matrix savedBottomMatrix = new Matrix();
	Matrix savedFirstVerticalMatrix = new Matrix();
	PointF startTouch = new PointF();
	PointF firstTouch = new PointF();
	/**
	 * 1 while a single-finger drag is active, 0 otherwise. MOVE events only act when it is 1.
	 */
	int touchState = 0;
	float[] gestureValuesCache = null;
	float[] matrixValues = new float[9];

	/**
	 * Panel ids compared against mirrorMode. They must stay distinct and nonzero, because 0 means
	 * no panel is open.
	 */
	public int modeBorder = 1;
	public int modeStripe = 2;
	public int modeOptions = 3;
	public int modeCorner = 5;
	public int modeFrame = 7;
	public int modeTint = 8;
	public int modeGlow = 9;
	public int modeMain = 10;
	public int modeShadow = 11;
	public int modeSparkle = 12;
	public int modeOverlay = 13;
	public int modeText = 14;
	public int modeSticker = 15;
	public int modeBlur = 16;
	public int modeFilter = 17;
	public int modeVignette = 18;
	public int modeSave = 19;
	/**
	 * Static, so the open-panel state is shared by every instance and outlives the activity.
	 */
	public static int mirrorMode = 0;
	public int lastMode = 0;
	private Gallery filterGallery;
	public int selectedIndex;
	CustomButton frameButton;
	CustomButton shareButton;
	CustomButton cancelButton;
	/**
	 * Static sizes read by the touch limits and by combineBitmaps. They must be set before either
	 * is used.
	 */
	static int screenWidth;
	static int screenHeight;

	private void initMirrorImages() {

		imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Starting offset of the first image. With screenHeight 1920 it is 1920 / 8.89583333,
		// about -215.8 px. screenHeight must already be set, or the offset is 0.
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		altPreviewLeft.setImageBitmap(leftBitmap);
		// The MATRIX scale type is needed for setImageMatrix to position the bitmap.
		altPreviewLeft.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewLeft.setImageMatrix(firstVerticalMatrix);


		// Dragging either half moves both images vertically, within a limited range
		altPreviewLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF curPos = new PointF(event.getX(), event.getY());
				// Masking off the pointer index lets multi-touch down and up events match the
				// POINTER cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onImageTouched();
						// Snapshot both matrices at touch-down. Every later MOVE is measured from
						// this state, not from the previous event.
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						// Only y is tracked, because the drag is vertical only.
						startTouch.set(0, event.getY());
						firstTouch.set(0, event.getY());

						touchState = 1;
						gestureValuesCache = null;
						break;

					// A second finger takes a new snapshot, but startTouch keeps the first
					// finger's position.
					case MotionEvent.ACTION_POINTER_DOWN:
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the drag. Later MOVE events are ignored until a new
					// ACTION_DOWN.
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:
						if (touchState == 1) {
							firstVerticalMatrix.getValues(matrixValues);
							// The move is applied only while the first image's vertical offset
							// would stay between -screenHeight / 3.416 and 0; a drag past either
							// end is ignored, not clamped. With screenHeight 1920 that range is
							// about -562 to 0.
							if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y <= 0) {
								if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y >= -screenHeight / 3.416) {
									// Both matrices are rebuilt from the snapshot taken at
									// touch-down plus the total drag, so repeated MOVE events do
									// not add up. The second image gets the same offset, so the
									// two halves stay in step.
									firstVerticalMatrix.set(savedFirstVerticalMatrix);
									firstVerticalMatrix.postTranslate(0, curPos.y - startTouch.y);
									bottomMatrix.set(savedBottomMatrix);
									bottomMatrix.postTranslate(0, curPos.y - startTouch.y);
								}
							}
						}
						break;
				}
				altPreviewLeft.setImageMatrix(firstVerticalMatrix);
				altPreviewRight.setImageMatrix(bottomMatrix);

				// Consuming every event keeps the MOVE and UP events of this gesture coming to
				// this listener.
				return true;
			}

		});
		altPreviewLeft.setLayoutParams(imageLayoutParams);
		altPreviewRight.setLayoutParams(imageLayoutParams);
		// Starting offset of the second image. With screenHeight 1920 it is about -269.8 px.
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 7.11666667));

		altPreviewRight.setImageBitmap(bottomBitmap);
		altPreviewRight.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewRight.setImageMatrix(bottomMatrix);

		// The mirrored half moves opposite to the finger
		altPreviewRight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				PointF curPos = new PointF(event.getX(), event.getY());
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onImageTouched();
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
							// The same rule as the left half, with the drag sign reversed.
							// Dragging down on the right half moves both images up.
							if (matrixValues[Matrix.MTRANS_Y] - curPos.y + startTouch.y <= 0) {
								if (matrixValues[Matrix.MTRANS_Y] - curPos.y + startTouch.y >= -screenHeight / 3.416) {
									firstVerticalMatrix.set(savedFirstVerticalMatrix);
									firstVerticalMatrix.postTranslate(0, -curPos.y + startTouch.y);
									bottomMatrix.set(savedBottomMatrix);
									bottomMatrix.postTranslate(0, -curPos.y + startTouch.y);
								}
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
	 * Sets up the same two images, starting offsets and linked drag listeners as initMirrorImages.
	 */
	private void initMirrorImagesAlt() {

		imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		altPreviewLeft.setImageBitmap(leftBitmap);
		altPreviewLeft.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewLeft.setImageMatrix(firstVerticalMatrix);


		altPreviewLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView v1 = (ImageView) v;
				PointF curPos = new PointF(event.getX(), event.getY());
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onImageTouched();
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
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
							if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y <= 0) {
								if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y >= -screenHeight / 3.416) {
									firstVerticalMatrix.set(savedFirstVerticalMatrix);
									firstVerticalMatrix.postTranslate(0, curPos.y - startTouch.y);
									bottomMatrix.set(savedBottomMatrix);
									bottomMatrix.postTranslate(0, curPos.y - startTouch.y);
								}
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
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 7.11666667));

		altPreviewRight.setImageBitmap(bottomBitmap);
		altPreviewRight.setScaleType(ImageView.ScaleType.MATRIX);
		altPreviewRight.setImageMatrix(bottomMatrix);

		altPreviewRight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				PointF curPos = new PointF(event.getX(), event.getY());
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onImageTouched();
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
							if (matrixValues[Matrix.MTRANS_Y] - curPos.y + startTouch.y <= 0) {
								if (matrixValues[Matrix.MTRANS_Y] - curPos.y + startTouch.y >= -screenHeight / 3.416) {
									firstVerticalMatrix.set(savedFirstVerticalMatrix);
									firstVerticalMatrix.postTranslate(0, -curPos.y + startTouch.y);
									bottomMatrix.set(savedBottomMatrix);
									bottomMatrix.postTranslate(0, -curPos.y + startTouch.y);
								}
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

	private void setupGallery() {
		FilterAdapter adapter = new FilterAdapter(this);
		filterGallery.setAdapter(adapter);
		// The gallery starts on item 2, so the adapter must hold at least three filters.
		filterGallery.setSelection(2);
		filterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// Each tap starts a new FilterTask with the tapped filter and records its
				// position.
				selectedIndex = position;
				ImageFilter filter = (ImageFilter) adapter.getItem(position);
				new FilterTask(filter).execute(new Void[0]);
			}
		});
	}

	// Draws the two halves side by side on a screen-sized bitmap
	public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = null;

		try {

			// The output is always screenWidth by screenHeight and uses bitmap1's config. Any
			// exception, including a null input, returns null.
			bitmap = Bitmap.createBitmap(screenWidth, screenHeight, bitmap1.getConfig());

			Canvas comboImage = new Canvas(bitmap);

			// With screenWidth 1080, the first half is drawn at x = -33 (integer division) and the
			// second at x = (int)(1080 / 2.04255319) = 528.
			comboImage.drawBitmap(bitmap1, -screenWidth / 32, 0f, null);

			comboImage.drawBitmap(bitmap2, (int) (screenWidth / 2.04255319), 0f, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// No request code is handled, so every result is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			System.out.println();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		} else if (itemId == R.id.done) {

			// Marks the save as in progress, so a back press during it only clears the mode.
			mirrorMode = modeSave;

			AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected void onPreExecute() {
					// The overlay is shown before capture and hidden in the finally block, whether
					// or not the save succeeds.
					loadingOverlay.setVisibility(View.VISIBLE);
				}

				@Override
				protected Bitmap doInBackground(final String... key) {
					return captureDrawingCache();
				}

				@Override
				protected void onPostExecute(final Bitmap result) {
					saveBitmap(result);
				}

				protected Bitmap captureDrawingCache() {
					return DisplayMirrorImage.this.captureDrawingCache();
				}

				protected void saveBitmap(Bitmap finalImage) {
					try {
						loadingOverlay.setVisibility(View.VISIBLE);
						Bitmap bmp = DisplayMirrorImage.this.captureDrawingCache();
						if (bmp != null) {
							try {
								File imageDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + Constants.folderName);
								imageDirectory.mkdirs();
								// Names run from Image-0 to Image-9999. An existing file with the
								// same name is deleted and overwritten.
								int n = 10000;
								Random generator = new Random();
								n = generator.nextInt(n);
								String fname = "Image-" + n + ".jpg";
								File file = new File(imageDirectory,
										fname);
								if (file.exists())
									if (file.delete()) {
										System.out.println();
									}
								try {
									FileOutputStream out = new FileOutputStream(file);
									bmp.compress(Bitmap.CompressFormat.JPEG, 90,
											out);
									out.flush();
									out.close();
									// The media scanner broadcast makes the new JPEG show up in
									// gallery apps.
									Intent intent = new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.parse("file://"
													+ file.toString()));
									sendBroadcast(intent);

									final Intent intentfinal = new Intent(getApplicationContext(), ShareActivity.class);
									intentfinal.putExtra("share_path", file.getAbsolutePath());

									// The share screen opens only once the interstitial's close
									// callback fires.
									InterstitialManager.showInterstitial(DisplayMirrorImage.this, new InterstitialManager.AdClosedListener() {
										@Override
										public void onAdClosedListener() {
											startActivity(intentfinal);

										}
									}, 0);
								} catch (Exception e) {
									// Write failures are only logged. No share screen opens, and
									// the overlay is still hidden.
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} finally {
						loadingOverlay.setVisibility(View.INVISIBLE);
					}

				}

			};
			task.execute();

		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.frames_menu, menu);
		return true;
	}

	/**
	 * Back closes one level at a time. Panels opened from the scroll strip return to mode 0 and
	 * show the strip again. Effect panels return to modeMain. modeMain returns to 0 and shows
	 * mainPanel. Only mode 0, or an unknown mode, finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		if (mirrorMode == modeFrame) {
			framePanel.startAnimation(slideOutAnimation);
			// The panel is hidden right after its slide-out starts. The animation still plays,
			// since startAnimation runs it regardless of visibility.
			framePanel.setVisibility(android.view.View.INVISIBLE);
			scrollView.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeSave) {
			mirrorMode = 0;
		} else if (mirrorMode == modeBorder) {
			borderPanel.startAnimation(slideOutAnimation);
			borderPanel.setVisibility(android.view.View.INVISIBLE);
			scrollView.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeOptions) {
			optionsPanel.startAnimation(slideOutAnimation);
			optionsPanel.setVisibility(android.view.View.INVISIBLE);
			scrollView.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeStripe) {
			stripePanel.startAnimation(slideOutAnimation);
			stripePanel.setVisibility(android.view.View.INVISIBLE);
			scrollView.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeCorner) {
			cornerPanel.startAnimation(slideOutAnimation);
			cornerPanel.setVisibility(android.view.View.INVISIBLE);
			scrollView.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeTint) {
			tintPanel.startAnimation(slideOutAnimation);
			tintPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeGlow) {
			glowPanel.startAnimation(slideOutAnimation);
			glowPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeShadow) {
			shadowPanel.startAnimation(slideOutAnimation);
			shadowPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeSparkle) {
			sparklePanel.startAnimation(slideOutAnimation);
			sparklePanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeOverlay) {
			overlayPanel.startAnimation(slideOutAnimation);
			overlayPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeText) {
			textPanel.startAnimation(slideOutAnimation);
			textPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeSticker) {
			stickerPanel.startAnimation(slideOutAnimation);
			stickerPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeBlur) {
			blurPanel.startAnimation(slideOutAnimation);
			blurPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeFilter) {
			filterPanel.startAnimation(slideOutAnimation);
			filterPanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeVignette) {
			vignettePanel.startAnimation(slideOutAnimation);
			vignettePanel.setVisibility(android.view.View.INVISIBLE);
			mirrorMode = modeMain;
		} else if (mirrorMode == modeMain) {
			backPanel.startAnimation(slideOutAnimation);
			// backPanel is GONE rather than INVISIBLE, so it stops taking layout space.
			backPanel.setVisibility(android.view.View.GONE);
			mainPanel.startAnimation(showAnimation);
			mainPanel.setVisibility(android.view.View.VISIBLE);
			mirrorMode = 0;
		} else {
			finish();
		}
	}
}
