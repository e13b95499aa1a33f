/*
 * Home screen that sends the user to the mirror, shapes, picture-in-picture, frames and creations
 * screens, with ads along the way. A button tap stores an action code in pendingAction and plays a
 * shared animation, and its end handler asks AppHelper for permission before running that action:
 * a gallery pick or an interstitial-gated screen. onActivityResult turns picks into input for the
 * next screen: code 3 decodes into the static pickedBitmap, while codes 4 and 5 copy the image to
 * tempPhotoFile and pass its path. Separately, a native ad fills a pulsing popupButton whose popup
 * is reloaded on each close, and Back opens ExitActivity, whose return (code 40) finishes this
 * screen.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velradex.mirror.pip.ads.NativeAdManager;
import com.velradex.mirror.pip.ads2.InterstitialManager;
import com.velradex.mirror.pip.helper.AppHelper;
import com.velradex.mirror.pip.exitpage_new.ExitActivity;
import com.velradex.mirror.pip.exitpage_new.InterstitialLoader;
import com.velradex.mirror.pip.exitpage_new.listener.ExitCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LauncherActivity extends Activity implements Animation.AnimationListener {
    /**
     * Static, so other classes can read it through isAdDismissed; set true by the ExitCallback
     * given to InterstitialLoader and never reset in this class.
     */
    static boolean adDismissed;
    //--------------Native Ad--------------//
    private RelativeLayout totalLayout;
    private RelativeLayout popupContainer;
    private LinearLayout popupButton;
    private ImageView popUpImage;
    private TextView adHint;
    private FrameLayout adPlaceholder;
    private UnifiedNativeAd nativeAd;
    /**
     * Overwritten on each mirror pick (request code 3); it stays null when the picked file cannot
     * be decoded.
     */
    static public Bitmap pickedBitmap;
    /**
     * Used only to pick the decode target: 400 on a 320x480 screen, 1000 on every other size.
     */
    private int screenHeight, screenWidth;
    /**
     * One file shared by the shapes and pip picks, so each new pick of either kind overwrites the
     * previous copy.
     */
    private File tempPhotoFile;
    private Dialog helpDialog;
    //--------------Animations--------------//
    private Animation adScaleAnimation;
    /**
     * Keeps showAdPopup from rebuilding the popup while it is open; closeAdPopup and onBackPressed
     * reset it.
     */
    private boolean popupShown = false;
    private InterstitialLoader interstitialLoader;
    private int pendingAction; // 0=none, 1=mirror, 2=shapes, 3=pip, 4=creative, 5=creations, 6=rateus
    /**
     * One animation instance shared by all six buttons, with a single listener, so only
     * pendingAction tells which button finished.
     */
    private Animation buttonAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InterstitialManager.initAds(this);

        AppHelper.initApp(this, getString(R.string.app_name));

        setContentView(R.layout.activity_main_launh);

        new NativeAdManager(getApplicationContext());

        // Without the permission, loadAdsIfOnline waits for onRequestPermissionsResult, which
        // calls it from both branches.
        if (AppHelper.hasPermissions(this)) {
            loadAdsIfOnline();
        }

        // initViews looks up views in the layout set above, so it has to follow setContentView; it
        // also sends the first native ad request.
        initViews();

        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);


        final Button mirrorsbtn = (Button) findViewById(R.id.mirrors);
        final Button shapesbtn = (Button) findViewById(R.id.shapes);
        final Button pipbtn = (Button) findViewById(R.id.pip);
        final Button creativebtn = (Button) findViewById(R.id.creative);
        final Button creationsbtn = (Button) findViewById(R.id.creations);
        final Button rateusbtn = (Button) findViewById(R.id.rateus);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // The temporary copy goes to external storage when mounted, otherwise to app-private
        // storage under the same name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // The help dialog is built once here, with no title, full width and a transparent
        // background, and reused for the activity's lifetime.
        helpDialog = new Dialog(this);

        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.help, null);
        helpDialog.setContentView(dialogView);
        if (helpDialog.getWindow() != null) {
            helpDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            helpDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            helpDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            helpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;

        }
        helpDialog.setCanceledOnTouchOutside(true);
        helpDialog.setCancelable(true);

        // The close button is looked up in the dialog rather than the activity, and only after
        // setContentView has given the dialog its view.
        final Button closeButton = (Button) helpDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeHelp(view);
            }
        });


        mirrorsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMirrors(mirrorsbtn, view);

            }
        });

        shapesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectShapes(shapesbtn, view);
            }
        });
        pipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPip(pipbtn, view);
            }
        });
        creativebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCreative(creativebtn, view);

            }
        });
        creationsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCreations(creationsbtn, view);

            }
        });
        rateusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRateUs(rateusbtn, view);

            }
        });

        // Actions run when the press animation ends, not on the click, so the animation plays
        // fully before any permission prompt or navigation.
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Codes 1 to 5 go through AppHelper.requestPermission and run once its
                // OnDoneCallback fires; code 6 needs no permission and opens a link directly.
                switch (pendingAction) {
                    case 1:
                        AppHelper.requestPermission(LauncherActivity.this, new AppHelper.OnDoneCallback() {
                            @Override
                            public void onDone() {
                                pickForMirror();
                            }
                        });
                        break;
                    case 2:
                        AppHelper.requestPermission(LauncherActivity.this, new AppHelper.OnDoneCallback() {
                            @Override
                            public void onDone() {
                                pickForShapes();
                            }
                        });
                        break;
                    case 3:
                        AppHelper.requestPermission(LauncherActivity.this, new AppHelper.OnDoneCallback() {
                            @Override
                            public void onDone() {
                                pickForPip();
                            }
                        });
                        break;
                    case 4:
                        AppHelper.requestPermission(LauncherActivity.this, new AppHelper.OnDoneCallback() {
                            @Override
                            public void onDone() {
                                openFrames();
                            }
                        });
                        break;
                    case 5:
                        AppHelper.requestPermission(LauncherActivity.this, new AppHelper.OnDoneCallback() {
                            @Override
                            public void onDone() {
                                openCreations();
                            }
                        });
                        break;
                    case 6:
                        // The Uri comes from the more_apps string resource and is opened by any
                        // app that handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(getResources().getString(R.string.more_apps));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    /**
     * Dismisses only a showing dialog, so a second tap on close does nothing.
     */
    private void closeHelp(View view) {
        if (helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }


    /**
     * Each select method only records its action code and starts the shared animation;
     * onAnimationEnd does the work.
     */
    private void selectMirrors(Button mirrorsbtn, View view) {
        pendingAction = 1;
        mirrorsbtn.startAnimation(buttonAnimation);
    }

    private void selectShapes(Button shapesbutton, View view) {
        pendingAction = 2;
        shapesbutton.startAnimation(buttonAnimation);
    }

    private void selectPip(Button pipbutton, View view) {
        pendingAction = 3;
        pipbutton.startAnimation(buttonAnimation);
    }

    private void selectCreative(Button creativebutton, View view) {
        pendingAction = 4;
        creativebutton.startAnimation(buttonAnimation);
    }

    private void selectCreations(Button creationsButton, View view) {
        pendingAction = 5;
        creationsButton.startAnimation(buttonAnimation);
    }

    private void selectRateUs(Button rateusbutton, View view) {
        pendingAction = 6;
        rateusbutton.startAnimation(buttonAnimation);
    }

    /**
     * CreationDisplay starts from the InterstitialManager callback, so the screen opens only after
     * the ad step has finished.
     */
    private void openCreations() {
        InterstitialManager.showAd(this, () -> startCreationDisplay(), 2);
    }

    private void startCreationDisplay() {
        Intent creation = new Intent(getApplicationContext(), CreationDisplay.class);
        startActivity(creation);
    }

    private void openFrames() {
        InterstitialManager.showAd(this, () -> startFramesActivity(), 1);
    }

    private void startFramesActivity() {
        Intent frames = new Intent(getApplicationContext(), FramesActivity1.class);
        startActivity(frames);
    }

    /**
     * Request code 5 sends this pick to the pip branch of onActivityResult, and code 4 (below) to
     * the shapes branch.
     */
    private void pickForPip() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 5);
    }

    private void pickForShapes() {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 4);
    }

    private void pickForMirror() {
        // Below KitKat the pick targets the MediaStore external images URI; on KitKat and later a
        // generic image pick is wrapped in a chooser. Both use code 3, so the result is handled
        // the same way.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 3);

        } else {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);

        }
    }


    /**
     * Without a connection no InterstitialLoader is created, so interstitialLoader stays null
     * until a later call finds the network up.
     */
    private void loadAdsIfOnline() {
        if (isNetworkConnected(getApplicationContext())) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        ExitCallback exitCallback = new ExitCallback() {
            @Override
            public void onExit() {
                adDismissed = true;
            }
        };

        interstitialLoader = new InterstitialLoader(getApplicationContext(), exitCallback);
        interstitialLoader.start();
    }


    /**
     * getActiveNetworkInfo returns null when no network is active, so both no network and a
     * network not yet connected give false.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isAdDismissed() {
        return adDismissed;
    }


    /**
     * These listener methods on the activity are empty; the button animation reports to the
     * anonymous listener set in onCreate.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


            // Code 40 is the ExitActivity launch from onBackPressed; it is checked before the
            // RESULT_OK test, so any return from that screen closes the launcher.
            if (requestCode == 40) {
                this.finish();
            }
        // Every other branch needs RESULT_OK, so a cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The picked Uri is resolved to a file path through the DATA column. If the
                    // query returns null, the pick is ignored; without a row or that column the
                    // path is null and nothing decodes.
                    Uri uri = data.getData();

                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(uri, projection, null,
                            null, null);
                    if (c != null) {
                        int index = c.getColumnIndex(projection[0]);
                        String path = c.moveToFirst() && index >= 0 ? c.getString(index) : null;
                        c.close();

                        // Two-pass decode: with inJustDecodeBounds set, the first decodeFile fills
                        // only outWidth and outHeight, which size the sample for the real decode
                        // below.
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(path, options);

                        // Example: a 4000x3000 photo gets round(4000/400) = 10 on a 320x480 screen
                        // and round(4000/1000) = 4 elsewhere, so a smaller screen decodes fewer
                        // pixels.
                        if (screenWidth == 320 && screenHeight == 480) {
                            options.inSampleSize = calculateSampleSize(options,
                                    400);
                        } else {
                            options.inSampleSize = calculateSampleSize(options,
                                    1000);
                        }
                        options.inJustDecodeBounds = false;


                        pickedBitmap = BitmapFactory
                                .decodeFile(path, options);

                        try {

                            // A null path or unreadable EXIF throws here; the catch prints the
                            // error and leaves pickedBitmap as decoded.
                            ExifInterface exif = new ExifInterface(path);
                            int orientation = exif
                                    .getAttributeInt(
                                            ExifInterface.TAG_ORIENTATION,
                                            ExifInterface.ORIENTATION_NORMAL);
                            Matrix matrix = new Matrix();
                            // Each rotation case builds a rotated copy with createBitmap; the
                            // default case passes the untouched identity matrix.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90: {

                                    matrix.postRotate(90);
                                    pickedBitmap = Bitmap
                                            .createBitmap(pickedBitmap,
                                                    0, 0, pickedBitmap.getWidth(),
                                                    pickedBitmap.getHeight(), matrix,
                                                    true);

                                    break;
                                }
                                case ExifInterface.ORIENTATION_ROTATE_180: {

                                    matrix.postRotate(180);

                                    pickedBitmap = Bitmap
                                            .createBitmap(pickedBitmap,
                                                    0, 0, pickedBitmap.getWidth(),
                                                    pickedBitmap.getHeight(), matrix,
                                                    true);

                                    break;
                                }
                                case ExifInterface.ORIENTATION_ROTATE_270: {

                                    matrix.postRotate(270);

                                    pickedBitmap = Bitmap
                                            .createBitmap(pickedBitmap,
                                                    0, 0, pickedBitmap.getWidth(),
                                                    pickedBitmap.getHeight(), matrix,
                                                    true);

                                    break;
                                }

                                default: {

                                    // If decoding gave null, getWidth throws, the Throwable catch
                                    // swallows it, and the null check below stops the flow.
                                    pickedBitmap = Bitmap
                                            .createBitmap(pickedBitmap,
                                                    0, 0, pickedBitmap.getWidth(),
                                                    pickedBitmap.getHeight(), matrix,
                                                    true);

                                    break;
                                }
                            }
                        } catch (Throwable t) {

                            t.printStackTrace();

                        }
                        // A pick that decodes to no picture opens nothing.
                        if (pickedBitmap == null) {
                            break;
                        }
                        // Set before DisplayMirrorImage starts so that screen takes pickedBitmap
                        // from this launcher pick.
                        AppPaths.fromLauncher = true;

                        // DisplayMirrorImage starts from the ad-closed callback, after
                        // fromLauncher and pickedBitmap are already set.
                        InterstitialManager.showAd(this, new InterstitialManager.AdClosedListener() {
                            @Override
                            public void onAdClosedListener() {
                                System.out.println("AAAA  closed");

                                Intent mirror = new Intent(getApplicationContext(), DisplayMirrorImage.class);
                                startActivity(mirror);
                            }
                        }, 0);

                    }
                    break;
                case 4:

                    // Try-with-resources closes both streams before the ad starts, so the file is
                    // complete when the next screen reads its path. A null result intent, a failed
                    // open or a write error lands in the outer catch and opens nothing.
                    try {
                        try (InputStream in = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                            copyStream(in, fos);
                        }


                        // Shapes_activity receives only the path of tempPhotoFile in the "path"
                        // extra, not the image data.
                        InterstitialManager.showAd(this, new InterstitialManager.AdClosedListener() {
                            @Override
                            public void onAdClosedListener() {
                                Intent intent = new Intent(getApplicationContext(), Shapes_activity.class);
                                intent.putExtra("path", tempPhotoFile.getAbsolutePath());
                                startActivity(intent);
                            }
                        }, 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    try {
                        try (InputStream in = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fos = new FileOutputStream(tempPhotoFile)) {
                            copyStream(in, fos);
                        }

                        // Same copy as the shapes branch, but the ad callback opens PipActivity
                        // through openPipActivity.
                        InterstitialManager.showAd(this, () -> openPipActivity(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;


            }
        }

    }

    /**
     * Passes the absolute path of the shared temp copy, so PipActivity reads whatever the last
     * pick wrote there.
     */
    private void openPipActivity() {
        Intent pip = new Intent(getApplicationContext(), PipActivity.class);
        pip.putExtra("path", tempPhotoFile.getAbsolutePath());
        startActivity(pip);
    }


    /**
     * Copies in 1024-byte chunks until read returns -1. Example: 2500 bytes are written as 1024,
     * 1024 and 452. Neither stream is closed here; callers own both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Divides the longer side by targetSize and rounds. Example: 3000x4000 with target 1000 gives
     * round(4000/1000) = 4. An image under half the target rounds to 0, which BitmapFactory treats
     * like 1 (no downsampling). Non-powers of two such as 10 may be rounded down by the decoder.
     */
    static int calculateSampleSize(BitmapFactory.Options option, int targetSize) {
        final int height = option.outHeight;
        final int width = option.outWidth;
        int sampleSize;
        if (width >= height) {
            sampleSize = Math.round((float) width / (float) targetSize);
        } else {
            sampleSize = Math.round((float) height / (float) targetSize);
        }
        return sampleSize;
    }

    /**
     * AppHelper sorts the result into a grant of a given type or a denial. Only a WRITE grant
     * starts the ad load here; any other grant type does nothing in this callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppHelper.handlePermissionResult(this, requestCode, permissions, grantResults, new AppHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted(AppHelper.PermissionType type) {
                if (type == AppHelper.PermissionType.WRITE) {
                    loadAdsIfOnline();
                }
            }

            @Override
            public void onPermissionDenied() {
                // On denial the pending action still runs, without the permission; code 6 has
                // nothing to redo because it never asked.
                switch (pendingAction) {
                    case 1:
                        pickForMirror();
                        break;
                    case 2:
                        pickForShapes();
                        break;
                    case 3:
                        pickForPip();
                        break;
                    case 4:
                        openFrames();
                        break;
                    case 5:
                        openCreations();
                        break;
                    case 6:
                        break;
                }
                loadAdsIfOnline();
            }
        });
    }

    /**
     * With the ad popup visible, Back closes it like closeAdPopup and requests a fresh native ad;
     * otherwise it opens ExitActivity with code 40, which onActivityResult answers by finishing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (popupContainer != null && popupContainer.getVisibility() == View.VISIBLE) {
                adPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShown = false;
                totalLayout.setVisibility(View.VISIBLE);
                loadNativeAd();
            } else {
                Intent exit = new Intent(getApplicationContext(), ExitActivity.class);
                startActivityForResult(exit, 40);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the interstitial state and destroys the held native ad, whose onNativeAdLoaded
     * replacements were destroyed as they came in.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialManager.release();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Finds the popup views and hides the popup (INVISIBLE) with the main layout shown. The scale
     * animation is set to repeat forever before loadNativeAd, whose success handler starts it. Any
     * failure is printed, and the popup is left unwired.
     */
    private void initViews() {
        try {
            popupButton = (LinearLayout) findViewById(R.id.popupButton);
            adPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
            totalLayout = (RelativeLayout) findViewById(R.id.totalLayout);
            popupContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
            adScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_scale);
            popUpImage = (ImageView) findViewById(R.id.popUpImageView);
            adHint = (TextView) findViewById(R.id.ad_hint);

            popupContainer.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.VISIBLE);

            popupButton.setOnClickListener(this::showAdPopup);
            adScaleAnimation.setRepeatCount(Animation.INFINITE);

            loadNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the pulsing, hides and disables popupButton, swaps the main layout for the popup, and
     * inflates a fresh ad_unified view filled from the current nativeAd. The button comes back
     * only when onNativeAdLoaded runs again after a close, so each popup shows a newly loaded ad.
     */
    private void showAdPopup(View view) {
        try {
            if (!popupShown) {
                adScaleAnimation.cancel();
                adScaleAnimation.reset();
                popupButton.clearAnimation();
                popupButton.setVisibility(View.GONE);
                popupButton.setEnabled(false);
                popupContainer.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.GONE);

                popupShown = true;

                if (popupContainer.getVisibility() != View.VISIBLE) {
                    totalLayout.setVisibility(View.VISIBLE);
                    return;
                }

                LayoutInflater li = getLayoutInflater();
                View adView = li.inflate(R.layout.ad_unified, null);

                UnifiedNativeAdView inner = (UnifiedNativeAdView) adView.findViewById(R.id.ad);
                populateAdView(nativeAd, inner);

                // The previous ad view is removed first so the placeholder only ever holds one
                // inflated ad.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
                adPlaceholder.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, then fills the headline and shows or
     * hides each optional asset depending on whether the ad supplies it. It also wires the close
     * button to closeAdPopup. setNativeAd comes last so the SDK sees the finished views.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            // The headline is guaranteed to be in every UnifiedNativeAd.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            adView.findViewById(R.id.close_ad_popup).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.close_ad_popup).setOnClickListener(this::closeAdPopup);


            // Images the media view adds get adjustViewBounds, so their bounds keep the image's
            // aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset as the popup branch of onBackPressed: clear the ad, restore the main layout,
     * allow a new popup and request the next ad.
     */
    private void closeAdPopup(View view) {
        adPlaceholder.removeAllViews();
        popupContainer.setVisibility(View.GONE);
        totalLayout.setVisibility(View.VISIBLE);
        popupShown = false;
        loadNativeAd();
    }

    /**
     * Returns null when the ad has no icon image or that image has no drawable. Otherwise it casts
     * the drawable to BitmapDrawable and returns its bitmap.
     */
    private Bitmap getIconBitmap(UnifiedNativeAd nativeAd) {
        Drawable drawable = null;
        try {
            NativeAd.Image image = nativeAd.getIcon();
            if (image == null) {
                return null;
            }

            drawable = image.getDrawable();
            if (drawable == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();
    }

    /**
     * Builds a loader for the ad unit in the thumb_native resource with video starting muted, and
     * sends loaded ads to onNativeAdLoaded. Any exception while building or requesting is printed,
     * and no retry is scheduled for it.
     */
    private void loadNativeAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.thumb_native));

            builder.forUnifiedNativeAd(this::onNativeAdLoaded);

            // Set video options
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    // A failed load starts another request a minute later, while the launcher's
                    // views are still attached.
                    popupButton.postDelayed(() -> loadNativeAd(), 60_000);
                }
            };

            builder.withAdListener(adListener).build()
                    .loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.test_device))
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the previous ad before storing the new one, so only the latest is ever held. With
     * an icon bitmap, the icon, the hint and the pulsing animation are shown. Otherwise the ad
     * drawable is used, which the cast requires to be an AnimationDrawable, and it is started with
     * the hint hidden. Both paths end with the button shown and enabled.
     */
    private void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        this.nativeAd = nativeAd;
        Bitmap icon = getIconBitmap(nativeAd);
        if (icon != null) {
            popUpImage.setImageBitmap(icon);
            adHint.setVisibility(View.VISIBLE);
            popupButton.startAnimation(adScaleAnimation);
        } else {
            popUpImage.setImageResource(R.drawable.ad);
            popupButton.clearAnimation();
            adHint.setVisibility(View.GONE);

            AnimationDrawable adDrawable = (AnimationDrawable) popUpImage.getDrawable();
            adDrawable.start();
        }
        popupButton.setVisibility(View.VISIBLE);
        popupButton.setEnabled(true);
    }
}
