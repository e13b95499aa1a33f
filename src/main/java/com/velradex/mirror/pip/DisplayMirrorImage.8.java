package com.velradex.mirror.pip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.mirror.pip.filter.BlurFilter;
import com.velradex.mirror.pip.filter.BrightnessFilter;
import com.velradex.mirror.pip.filter.ColorMatrixFilter;
import com.velradex.mirror.pip.filter.ColorOverlayFilter;
import com.velradex.mirror.pip.filter.EmbossFilter;
import com.velradex.mirror.pip.filter.GrayscaleFilter;
import com.velradex.mirror.pip.filter.ImageBuffer;
import com.velradex.mirror.pip.filter.ImageFilter;
import com.velradex.mirror.pip.filter.InvertFilter;
import com.velradex.mirror.pip.filter.NegativeFilter;
import com.velradex.mirror.pip.filter.PixelateFilter;
import com.velradex.mirror.pip.filter.SharpenFilter;
import com.velradex.mirror.pip.filter.SketchFilter;
import com.velradex.mirror.pip.filter.SolarizeFilter;
import com.velradex.mirror.pip.filter.TextureFilter;
import com.velradex.mirror.pip.filter.ToneCurveFilter;
import com.velradex.mirror.pip.filter.VignetteFilter;
import java.util.ArrayList;
import java.util.List;

public class DisplayMirrorImage extends AppCompatActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static int lastMode;

	public static Bitmap filteredBitmap;
	public static Bitmap originalBitmap;
	boolean galleryReady;
	boolean mirrorActive;
	public int selectedIndex = 0;

	static int screenWidth;
	static int screenHeight;

	public static Typeface fontTypeface;
	private Gallery filterGallery;
	private LoadingDialog progressDialog;

	String[] fontNames;

	Bitmap bottomBitmap, leftBitmap, previousLeftBitmap, mainBitmap,
			baseBitmap;
	ImageFilter currentFilter;
	ImageView altPreviewLeft, altPreviewRight, horizontalImageFirst,
			horizontalImageSecond, previewView;
	ImageView thumbView;
	LinearLayout leftRow, bottomContainer;

	public class FilterAdapter extends BaseAdapter {
		private List<FilterItem> items;
		private Context context;

		private class FilterItem {
			public Bitmap bitmap;
			public ImageFilter filter;

			public FilterItem(Bitmap bitmap, ImageFilter filter) {
				this.bitmap = bitmap;
				this.filter = filter;
			}
		}

		// Builds one preview thumbnail per available filter.
		public FilterAdapter(Context context) {
			this.items = new ArrayList<FilterItem>();
			this.context = context;

			if (!galleryReady && items != null) {
				filterGallery.setVisibility(View.INVISIBLE);
				items.clear();
				filterGallery.setVisibility(View.VISIBLE);

			}
			// Set before any rendering so that a second adapter built later skips the visibility
			// toggle above.
			galleryReady = true;
			currentFilter = new BrightnessFilter(20);
			// Only this first preview is rendered from baseBitmap; every later one uses
			// originalBitmap.
			applyFilter(currentFilter, baseBitmap);
			// The list stores a fresh filter instance rather than currentFilter, so the instance
			// used for the preview is never the one handed out by getItem. currentFilter ends up
			// holding the last filter applied, EmbossFilter.
			items.add(new FilterItem(filteredBitmap, new BrightnessFilter(20)));

			currentFilter = new ColorMatrixFilter(ColorMatrixFilter.Mode.DEFAULT);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new ColorMatrixFilter(
					ColorMatrixFilter.Mode.DEFAULT)));

			currentFilter = new GrayscaleFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new GrayscaleFilter()));

			currentFilter = new TextureFilter(DisplayMirrorImage.this,
					R.drawable.texture1);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new TextureFilter(
					DisplayMirrorImage.this, R.drawable.texture1)));

			currentFilter = new ToneCurveFilter(
					new ToneCurveFilter.CurvePoint(-0.3f, 0.3f));
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new ToneCurveFilter(
					new ToneCurveFilter.CurvePoint(-0.3f, 0.3f))));

			currentFilter = new ToneCurveFilter(new ToneCurveFilter.CurvePoint(-0.276f,0.163f),
					new ToneCurveFilter.CurvePoint(-0.202f,0.500f));
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new ToneCurveFilter(
					new ToneCurveFilter.CurvePoint(-0.276f,0.163f),
					new ToneCurveFilter.CurvePoint(-0.202f,0.500f))));

			currentFilter = new BlurFilter(40.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(40.0f)));

			currentFilter = new BlurFilter(80.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(80.0f)));

			currentFilter = new BlurFilter(150.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(150.0f)));

			currentFilter = new BlurFilter(200.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(200.0f)));

			currentFilter = new BlurFilter(250.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(250.0f)));

			currentFilter = new BlurFilter(300.0f);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new BlurFilter(300.0f)));

			currentFilter = new VignetteFilter(10, true);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new VignetteFilter(10,
					true)));

			currentFilter = new VignetteFilter(10, false);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new VignetteFilter(10,
					false)));

			currentFilter = new PixelateFilter(10);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new PixelateFilter(10)));

			currentFilter = new SketchFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new SketchFilter()));

			currentFilter = new ColorOverlayFilter(0x00ff00);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap,
					new ColorOverlayFilter(0x00ff00)));

			currentFilter = new ColorOverlayFilter(0x00ffff);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap,
					new ColorOverlayFilter(0x00ffff)));

			currentFilter = new ColorOverlayFilter(0xff0000);
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap,
					new ColorOverlayFilter(0xff0000)));

			currentFilter = new NegativeFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new NegativeFilter()));

			currentFilter = new InvertFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new InvertFilter()));

			currentFilter = new SolarizeFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new SolarizeFilter()));

			currentFilter = new SharpenFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new SharpenFilter()));

			currentFilter = new EmbossFilter();
			applyFilter(currentFilter, originalBitmap);
			items.add(new FilterItem(filteredBitmap, new EmbossFilter()));
		}

		// Renders the filter on the given bitmap and stores the result in filteredBitmap.
		private void applyFilter(ImageFilter filter, Bitmap bitmap) {
			ImageBuffer buffer = null;
			try {
				buffer = new ImageBuffer(bitmap);
				if (filter != null) {
					buffer = filter.apply(buffer);
					buffer.update();
				}
				filteredBitmap = buffer.getBitmap();
			} catch (Exception e) {
				if (buffer != null && buffer.outputBitmap.isRecycled()) {
					buffer.outputBitmap.recycle();
					buffer.outputBitmap = null;
					System.gc();
				}
			} finally {
				if (buffer != null && buffer.sourceBitmap.isRecycled()) {
					buffer.sourceBitmap.recycle();
					buffer.sourceBitmap = null;
					System.gc();
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// A position at or past the end gives null instead of throwing. A negative position
			// still reaches items.get and throws.
			return (position < items.size()) ? items.get(position).filter
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bitmap curr = items.get(position).bitmap;
			// Thumbnail size scales with the screen. For example, 1080 / 4.8 = 225 px wide and
			// 1920 / 8.54 ≈ 224.8, which truncates to 224 px high. screenWidth and screenHeight
			// must be set first, or every cell gets a zero size.
			double tempWidth = (double) screenWidth / 4.8;
			double tempHeight = (double) screenHeight / 8.54;

			// convertView is never reused, so every call builds a new view tree.
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(curr);
			imageView.setLayoutParams(new Gallery.LayoutParams((int) tempWidth,
					(int) tempHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout line = new LinearLayout(context);
			line.addView(imageView);
			View vert = new View(context);
			// A 2 px vertical divider at the thumbnail's height sits between adjacent cells.
			vert.setLayoutParams(new Gallery.LayoutParams(2, (int) tempHeight));
			vert.setBackgroundColor(Color.rgb(0, 200, 200));
			line.addView(vert);
			return line;
		}
	}

	/**
	 * Preference changes are received but have no effect.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	public class FontSpinnerAdapter extends ArrayAdapter<String> {

		public FontSpinnerAdapter(Context context, int resource, String[] items) {
			super(context, resource, items);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return createView(position, parent);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createView(position, parent);
		}

		/**
		 * Labels come from fontNames, not from the adapter's items array, so both arrays must stay
		 * the same length and order.
		 */
		public View createView(int position, ViewGroup parent) {
			LayoutInflater levelInflater = getLayoutInflater();
			View customView = levelInflater.inflate(R.layout.custom_spinner,
					parent, false);
			TextView type = (TextView) customView
					.findViewById(R.id.gridbutton);
			type.setText(fontNames[position]);
			type.setTextSize(14);
			// Each row sets the static fontTypeface as a side effect, so after the list draws it
			// holds the face of the last row rendered, not the selected one. A position above 19
			// keeps the layout's default typeface. A missing asset makes createFromAsset throw.
			switch (position) {
			case 0:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font1.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 1:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font2.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 2:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font19.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 3:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font4.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 4:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font5.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 5:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font6.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 6:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font7.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 7:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font8.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 8:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font9.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 9:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font1.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 10:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font11.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 11:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font12.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 12:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font13.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 13:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font1.TTF");
				type.setTypeface(fontTypeface);
				break;
			case 14:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font15.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 15:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font16.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 16:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font17.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 17:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font18.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 18:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font19.ttf");
				type.setTypeface(fontTypeface);
				break;
			case 19:
				fontTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/font20.ttf");
				type.setTypeface(fontTypeface);
				break;
			}

			return customView;
		}
	}

	public class FilterTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageFilter mainFilter;
		private ImageFilter secondFilter;
		ImageBuffer mainBuffer = null;
		ImageBuffer previousLeftBuffer = null;

		/**
		 * The same filter instance is applied to both the main and the previous-left buffers, so a
		 * filter must give correct output when applied twice.
		 */
		public FilterTask(ImageFilter mainFilter) {
			this.mainFilter = mainFilter;
			this.secondFilter = mainFilter;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts. The dialog is dismissed only
			// when a non-null result reaches showResult.
			progressDialog.show();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			try {
				mainBuffer = new ImageBuffer(mainBitmap);
				// Both buffers are built before any filtering, so a null or unusable input bitmap
				// fails the whole task.
				previousLeftBuffer = new ImageBuffer(previousLeftBitmap);
				if (mainFilter != null) {
					mainBuffer = mainFilter.apply(mainBuffer);
					mainBuffer.update();
				}
				// secondFilter is always equal to mainFilter. When a filter is present, the
				// returned bitmap is the second bitmap of the previous-left buffer. The plain main
				// bitmap is returned only when no filter was given.
				if (secondFilter != null) {
					previousLeftBuffer = secondFilter
							.apply(previousLeftBuffer);
					previousLeftBuffer.update();
					return previousLeftBuffer.getSecondBitmap();
				} else {
					return mainBuffer.getBitmap();
				}
			} catch (Exception e) {

				if (mainBuffer != null && mainBuffer.outputBitmap.isRecycled()) {
					mainBuffer.outputBitmap.recycle();
					mainBuffer.outputBitmap = null;
					System.gc();
				}
				if (previousLeftBuffer != null
						&& previousLeftBuffer.outputBitmap.isRecycled()) {
					previousLeftBuffer.outputBitmap.recycle();
					previousLeftBuffer.outputBitmap = null;
					System.gc();
				}
			} finally {
				if (mainBuffer != null && mainBuffer.sourceBitmap.isRecycled()) {
					mainBuffer.sourceBitmap.recycle();
					mainBuffer.sourceBitmap = null;
					System.gc();
				}
				if (previousLeftBuffer != null
						&& previousLeftBuffer.sourceBitmap.isRecycled()) {
					previousLeftBuffer.sourceBitmap.recycle();
					previousLeftBuffer.sourceBitmap = null;
					System.gc();
				}
			}
			// Reached only after an exception. The null result makes showResult skip the view
			// update, and the progress dialog stays on screen.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		protected void showResult(Bitmap bitmap) {
			// The returned bitmap serves only as a success signal. The views read directly from
			// the two buffers fields, which doInBackground must have left set.
			if (bitmap != null) {
				super.onPostExecute(bitmap);
				// mirrorActive picks which pair of image views is updated. In both cases the
				// previous-left output goes to the first or left view, and the main output goes to
				// the second or right view.
				if (!mirrorActive) {
					horizontalImageFirst
							.setImageBitmap(previousLeftBuffer.getSecondBitmap());
					horizontalImageSecond.setImageBitmap(mainBuffer.getBitmap());
				} else {
					altPreviewLeft.setImageBitmap(previousLeftBuffer.getSecondBitmap());
					altPreviewRight.setImageBitmap(mainBuffer.getBitmap());
				}
				progressDialog.dismiss();
			}
		}
	}
}
