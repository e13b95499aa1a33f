package com.velradex.mirror.pip;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velradex.mirror.pip.effects.StickerHolderView;

public class DisplayMirrorImage extends AppCompatActivity implements
        OnSharedPreferenceChangeListener {

    /**
     * Style values are static, so they are shared by every instance and outlive this activity. A
     * value of 0 for outlineColor or shadowColor is a fully transparent colour, so the outline and
     * shadow stay invisible until something sets them.
     */
    public static int outlineColor, outlineWidth = 1, shadowColor,
            shadowOffset;
    /**
     * The text scale is passed to TextSticker.configure separately from the fixed paint text size
     * of 100 used when the bitmap is drawn.
     */
    public static float textScale = 1.0f;
    /**
     * Holds the typeface most recently loaded by the dialog. The OK handler reloads it from
     * fontIndex before drawing, so its value at that point follows fontIndex, not the last
     * preview.
     */
    public static Typeface fontTypeface;
    /**
     * Set to 0 whenever a text sticker is added.
     */
    public static int mirrorMode;

    ImageView imageView;
    ImageView secondImageView;
    RelativeLayout canvasLayout;
    Animation layoutUpAnim;
    Animation layoutDownAnim;
    Animation stickersUpAnim;
    String[] fontNames;

    private Dialog textDialog;
    private TextView previewText;
    /**
     * Font numbers run from 1, while grid positions run from 0, so fontIndex is always position +
     * 1. The three font chains in showTextDialog must map each index to the same asset path;
     * otherwise the preview and the finished sticker show different fonts.
     */
    private int fontIndex = 1;
	/**
	 * Grid child index that currently carries the highlight colour, so the next click can reset
	 * it.
	 */
	public int lastMode=0;
    /**
     * Used as the ARGB text colour, not as a mode. Because it is static, the chosen colour carries
     * over to the next dialog. The start value -1 has all bits set, which is opaque white.
     */
    static int currentMode = -1;

    /**
     * Makes the global layout listener highlight the first font only once for each dialog.
     */
    private boolean firstLayout = true;
	/**
	 * Builds and shows the text entry dialog. The user types text, picks a font from the grid and
	 * a colour from the picker. On OK the text is rendered into a bitmap and added to canvasLayout
	 * as a sticker. fontIndex and firstLayout are reset on each call, so every dialog starts on
	 * the first font. The colour in currentMode is kept.
	 */
	void showTextDialog() {

		layoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.layout_down);

		stickersUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.stickers_layout_up);

		// This must be reset before the new grid lays out, or the first-font highlight would be
		// skipped for this dialog.
		firstLayout = true;
		fontIndex = 1;
        textDialog = null;
		textDialog = new Dialog(this, R.style.DialogSlideAnim);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.text_dialog, null);
		textDialog.setContentView(view);
		// Pins the dialog to the top of the screen. The transparent background lets the layout's
		// own drawable show instead of the default window frame.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		textDialog.setCancelable(true);

        final EditText textInput = (EditText) textDialog
                .findViewById(R.id.text_enter);

		previewText = (TextView) textDialog
				.findViewById(R.id.preview);

        // fontIndex was set to 1 just above, so this always loads the first font for the initial
        // preview.
        if (fontIndex == 1) {
            fontTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/font1.TTF");
            previewText.setTypeface(fontTypeface);
		}
        // On every edit, the preview copies the full input and reapplies the font for fontIndex
        // along with the current colour. An index outside 1–20 leaves the previous typeface in
        // place.
        textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                previewText.setText("");
                previewText.setText(textInput.getText().toString());
                if (fontIndex == 1) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.TTF");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 2) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font2.TTF");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 3) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font19.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 4) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font4.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 5) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font5.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 6) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font6.ttf");
                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 7) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font7.TTF");

                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 8) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font8.TTF");

                    previewText.setTypeface(fontTypeface);
                } else if (fontIndex == 9) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font9.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 10) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.TTF");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 11) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font11.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 12) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font12.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 13) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font13.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 14) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 15) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font15.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 16) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font16.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 17) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font17.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 18) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font18.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 19) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font19.ttf");
                    previewText.setTypeface(fontTypeface);
                }
                else if (fontIndex == 20) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font20.ttf");
                    previewText.setTypeface(fontTypeface);
                }

                // Reapplied here because the preview's colour otherwise stays at the layout
                // default until a colour is picked.
                previewText.setTextColor(currentMode);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

        ImageButton colorPicker = (ImageButton) textDialog.findViewById(R.id.colorPickerForText);
        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current text colour. The selection is stored in the
                // static currentMode, so it also applies to later dialogs.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(DisplayMirrorImage.this, currentMode, false, new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(ColorPickerDialog colorPickerDialog, int color) {

                    currentMode = color;
                    previewText.setTextColor(currentMode);

                    }
                });

                colorPickerDialog.show();

            }
        });

        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);

        gridView.setAdapter(new FontSpinnerAdapter(this, R.layout.custom_spinner, fontNames));
        // At least one font name is needed here: the layout listener and click handler dereference
        // grid children directly.
        gridView.setSelected(true);

        // Highlight the first font once the grid has been laid out
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLayout) {
                            lastMode = 0;
                            gridView.getChildAt(lastMode).setBackgroundColor(
                                    ContextCompat.getColor(DisplayMirrorImage.this,R.color.Darkred));
                            firstLayout = false;
                        }
                    }
                });


        // Clears the highlight on the previously chosen child, highlights the clicked one, then
        // loads the matching font and stores position + 1 in fontIndex.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                gridView.getChildAt(lastMode).setBackgroundColor(
                        ContextCompat.getColor(DisplayMirrorImage.this,
                                        R.color.colorPrimary));
                lastMode=position;
                gridView.getChildAt(position).setBackgroundColor(
                        ContextCompat.getColor(DisplayMirrorImage.this,R.color.Darkred));
                if (position == 0) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.TTF");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 1;
                }
                else if (position == 1) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font2.TTF");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 2;
                }
                else if (position == 2) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font19.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 3;
                } else if (position == 3) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font4.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 4;
                }
                else if (position == 4) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font5.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 5;
                } else if (position == 5) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font6.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 6;
                } else if (position == 6) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font7.TTF");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 7;
                } else if (position == 7) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font8.TTF");

                    previewText.setTypeface(fontTypeface);
                    fontIndex = 8;
                }
                else if (position == 8) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font9.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 9;
                } else if (position == 9) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.TTF");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 10;
                }
                else if (position == 10) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font11.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 11;
                }
                else if (position == 11) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font12.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 12;
                }
                else if (position == 12) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font13.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 13;
                }
                else if (position == 13) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font1.TTF");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 14;
                }
                else if (position == 14) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font15.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 15;
                }
                else if (position == 15) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                           "fonts/font16.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 16;
                }
                else if (position == 16) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font17.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 17;
                }
                else if (position == 17) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font18.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 18;
                }
                else if (position == 18) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font19.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 19;
                }
                else if (position == 19) {
                    fontTypeface = Typeface.createFromAsset(getAssets(),
                            "fonts/font20.ttf");
                    previewText.setTypeface(fontTypeface);
                    fontIndex = 20;
                }


                // A font change must not lose the chosen colour, so the colour is set again after
                // the typeface.
                previewText.setTextColor(currentMode);

                previewText.invalidate();
            }
        });


        ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Empty input adds nothing and only shows a toast. Text made only of spaces has
				// length > 0 and is accepted.
				String st = textInput.getText().toString();
                if (st.length() > 0) {
					mirrorMode = 0;
                    // Repeats the fontIndex-to-asset mapping so the bitmap uses the same font the
                    // preview showed.
                    if (fontIndex == 1) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font1.TTF");

                    } else if (fontIndex == 2) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font2.TTF");

                    } else if (fontIndex == 3) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font19.ttf");

                    } else if (fontIndex == 4) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font4.ttf");

                    } else if (fontIndex == 5) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font5.ttf");

                    } else if (fontIndex == 6) {
                        fontTypeface = Typeface.createFromAsset(getAssets(),
                                "fonts/font6.ttf");

                    } else if (fontIndex == 7) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font7.TTF");
                    } else if (fontIndex == 8) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font8.TTF");
                    } else if (fontIndex == 9) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font9.ttf");
                    }
                    else if (fontIndex == 10) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font1.TTF");
                    }
                    else if (fontIndex == 11) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font11.ttf");
                    }
                    else if (fontIndex == 12) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font12.ttf");
                    }
                    else if (fontIndex == 13) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font13.ttf");
                    }
                    else if (fontIndex == 14) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font1.TTF");
                    }
                    else if (fontIndex == 15) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font15.ttf");
                    }
                    else if (fontIndex == 16) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font16.ttf");
                    }
                    else if (fontIndex == 17) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font17.ttf");
                    }
                    else if (fontIndex == 18) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font18.ttf");
                    }
                    else if (fontIndex == 19) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font19.ttf");
                    }
                    else if (fontIndex == 20) {
                        fontTypeface = Typeface
                                .createFromAsset(getAssets(),
                                        "fonts/font20.ttf");
                    }
					// ts is used here only for its width and height after configure.
					// Bitmap.createBitmap throws if either is 0 or less, so configure must yield a
					// positive size for any non-empty text.
					TextSticker ts = new TextSticker(
							getApplicationContext());
					ts.configure(st, fontTypeface, currentMode, textScale);
					ts.setLayoutParams(new RelativeLayout.LayoutParams(ts.width,
							ts.height));
					canvasLayout.invalidate();
					textDialog.dismiss();

					System.gc();
					Bitmap bitmap = Bitmap.createBitmap(ts.width, ts.height,
																Config.ARGB_8888);

					Canvas canvas = new Canvas(bitmap);
					Paint textPaint = new Paint();
					Paint strokePaint = new Paint();

					textPaint.setTypeface(fontTypeface);
					strokePaint.setTypeface(fontTypeface);

					// The text size is fixed at 100 px regardless of textScale. Text measured
					// wider than ts.width is clipped at the bitmap edges.
					textPaint.setTextSize(100);
					strokePaint.setTextSize(100);

					textPaint.setAntiAlias(true);
					strokePaint.setAntiAlias(true);

					// CENTER aligns horizontally only. The y passed to drawText is the baseline,
					// so glyphs sit above the vertical midpoint and descenders fall below it. For
					// example, a 400×200 bitmap draws at (200, 100).
					textPaint.setTextAlign(Align.CENTER);
					strokePaint.setTextAlign(Align.CENTER);
					textPaint.setColor(currentMode);
					textPaint.setTextSize(100);

					// The shadow is offset by the same amount on x and y, with a blur radius of
					// 1.5.
					textPaint.setShadowLayer(1.5f, shadowOffset, shadowOffset,
							shadowColor);
					strokePaint.setStyle(Style.STROKE);
					strokePaint.setStrokeWidth(outlineWidth);
					strokePaint.setColor(outlineColor);

					// The fill is drawn before the stroke so the outline lies on top of the glyph
					// edges. Reversing the order would let the fill cover the inner half of the
					// outline.
					canvas.drawText(st, canvas.getWidth() / 2,
							canvas.getHeight() / 2, textPaint);

					canvas.drawText(st, canvas.getWidth() / 2,
							canvas.getHeight() / 2, strokePaint);

					// The holder is created first, then given the bitmap through the static
					// StickerHolderView.imageView field, then added to canvasLayout.
					StickerHolderView holderView = new StickerHolderView(DisplayMirrorImage.this);
					StickerHolderView.imageView.setImageBitmap(bitmap);
					canvasLayout.addView(holderView);
					canvasLayout.invalidate();
					textDialog.dismiss();

				} else {
                    // Shown only when the input is empty. The dialog stays open so the user can
                    // type.
                    Toast.makeText(getApplicationContext(),
                            "Please Enter some Text.", Toast.LENGTH_SHORT)
                            .show();
                }
			}
		});

		textDialog.show();

	}

}
