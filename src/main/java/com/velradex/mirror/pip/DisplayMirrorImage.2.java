package com.velradex.mirror.pip;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velradex.mirror.pip.filter.ImageFilter;
import com.velradex.mirror.pip.tracking.ActionTracker;

/**
 * Screen that shows the picked photo mirrored and lets the user lay stickers, shapes, frames,
 * paper textures, backgrounds, text and filters over it. It registers itself on the default
 * SharedPreferences in onCreate, so preference changes reach it while it is registered.
 */
public class DisplayMirrorImage extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Set from the window's default display in onCreate. Being static, they hold the size seen by
     * the most recently created instance, and are 0 before the first onCreate.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Created in onCreate over canvasLayout. resetTracker and the text-options click both call
     * reset on it, so neither may run before onCreate has assigned it.
     */
    public static ActionTracker tracker;
    /**
     * Slide-up animation for panels being shown. It is static and is replaced on every onCreate
     * with one loaded from that activity.
     */
    static Animation showAnimation;
    /**
     * Refers to the same support action bar that onCreate fetches for the Up button. It is null
     * when the theme provides no action bar.
     */
    public static ActionBar actionBar;
    /**
     * Replaced in onCreate by a 50 x 50 copy of the bundled default image. If that copy throws,
     * the exception is only logged and the field keeps whatever value it had before.
     */
    public static Bitmap originalBitmap;
    /**
     * Written by every panel button. Most handlers store a mode constant. The shape, paper and
     * effects handlers instead store shapeState, grungeState or frameState, so the field can hold
     * a 0/1 state rather than a mode.
     */
    public static int mirrorMode;
    static int currentMode = -1;
    /**
     * Bottom-bar entry points. bottomLeftPanel opens the effects panel, bottomRightPanel the paper
     * textures, leftContainer the sticker rows and rightContainer the text options.
     */
    LinearLayout bottomLeftPanel, bottomRightPanel, leftContainer, rightContainer;
    /**
     * Each button is bound to a sticker-category id. mirrorButton uses R.id.animals, frameButton
     * R.id.birthday, shareButton R.id.caps, cancelButton R.id.flower and actionButton
     * R.id.friendship. The other five match their ids. When tracing a button, go by the id it is
     * bound to.
     */
    CustomButton mirrorButton, frameButton, shareButton, cancelButton, actionButton, hairButton, loveButton, mustacheButton, smileyButton, spectaclesButton;
    /**
     * Shape choices. Only the numbers listed have views. Each maps to the shape mipmap of the same
     * number, and shapeView0 hides the shape layer. They are looked up on every shape-panel click
     * and stay null until the first one.
     */
    ImageView shapeView0, shapeView1, shapeView2, shapeView3, shapeView4, shapeView5, shapeView6, shapeView8, shapeView9, shapeView11, shapeView19, shapeView20,
            shapeView21, shapeView22, shapeView23, shapeView24, shapeView25, shapeView27, shapeView29, shapeView31, shapeView32;
    /**
     * Sticker-row icons for each category. They stay null until their category button is first
     * clicked, because findViewById runs in those handlers, not in onCreate.
     */
    ImageView animalView1, animalView2, animalView4, animalView5, animalView6, animalView7, animalView8, animalView9, animalView10, animalView13;
    ImageView birthdayView0, birthdayView1, birthdayView2, birthdayView3, birthdayView4, birthdayView7, birthdayView8, birthdayView12, birthdayView14, birthdayView15;
    ImageView capView0,capView6, capView1, capView2, capView3, capView4, capView5, capView7, capView8, capView9;
    ImageView flowerView0,flowerView1, flowerView2, flowerView5, flowerView8, flowerView9, flowerView10, flowerView12, flowerView13, flowerView14;
    ImageView hairView0, hairView1, hairView2, hairView3, hairView4, hairView5, hairView6, hairView7, hairView8, hairView9;
    ImageView loveView0, loveView1, loveView2, loveView3, loveView4, loveView5, loveView6, loveView8, loveView11, loveView13;
    ImageView mustacheView0, mustacheView1, mustacheView2, mustacheView3, mustacheView4, mustacheView5, mustacheView6, mustacheView7, mustacheView8, mustacheView9;
    ImageView overlayView0,overlayView1, overlayView2, overlayView3, overlayView4, overlayView5, overlayView9, overlayView10, overlayView11, overlayView12,
            overlayView13, overlayView15, overlayView16, overlayView17, overlayView18;
    ImageView friendView1,friendView2, friendView3, friendView4, friendView5, friendView6, friendView7, friendView8, friendView9, friendView10;
    ImageView smileView0, smileView1, smileView2, smileView3,smileView6, smileView5, smileView8, smileView10, smileView15, smileView16;
    ImageView spectacleView0, spectacleView1, spectacleView2, spectacleView3, spectacleView4, spectacleView5, spectacleView6, spectacleView7, spectacleView8, spectacleView9;
    /**
     * Frame choices, bound in onCreate. frameView0 removes the frame. Each other view puts the
     * frame drawable of the same number on cornerPanel.
     */
    ImageView frameView0, frameView1, frameView2, frameView4, frameView5, frameView6, frameView7, frameView8, frameView9, frameView10,
            frameView11, frameView12, frameView13, frameView14, frameView20;
    /**
     * Background choices, bound in onCreate. The number selects both the applyBackground method
     * and the mirror layout used after it.
     */
    ImageView bgView0, bgView8, bgView11, bgView7, bgView6, bgView9, bgView14, bgView12, bgView4, bgView5, bgView1, bgView10, bgView3, bgView2, bgView13;
    /**
     * Panels toggled by the click handlers. The ten sticker panels, stripePanel through
     * vignettePanel, are kept mutually exclusive by the category buttons: opening one hides the
     * other nine. Their contents follow their ids. stripePanel holds the animal icons, glowPanel
     * birthday, shadowPanel caps, sparklePanel flowers, overlayPanel friendship, textPanel hair,
     * stickerPanel love, blurPanel mustache, filterPanel smiley and vignettePanel spectacles.
     */
    RelativeLayout mainPanel, paperPanel, borderPanel, shapeImagePanel, frameImagePanel, cornerPanel, tintPanel,
            stripePanel, glowPanel, shadowPanel, sparklePanel, overlayPanel, textPanel, stickerPanel, blurPanel, filterPanel, vignettePanel;
    DisplayMetrics displayMetrics;
    /**
     * All four start false. horizontalFlipped is set by the shape-icon click and verticalFlipped
     * by the frame-icon click. The mirror and effects handlers read both flags to pick a branch.
     * effectsSelected is set by the effects click; after that, background clicks re-run the
     * selected filter.
     */
    boolean horizontalFlipped, verticalFlipped, effectsSelected, overlaySelected;
    /**
     * primaryMatrix scales by (1, vertical) and secondaryMatrix by (horizontal, vertical). With
     * the values used in onCreate, these are the identity and a left-right flip.
     */
    Matrix primaryMatrix;
    Matrix secondaryMatrix ;
    /**
     * Shown at startup while mirrorView is kept invisible.
     */
    RelativeLayout normalView;
    /**
     * Slide-down animation shared by every panel being hidden.
     */
    Animation slideOutAnimation;
    /**
     * Bound to R.id.image1 in onCreate.
     */
    ImageView horizontalImageFirst;

    /**
     * Builds the whole screen in one pass. It binds views, picks the source bitmap, scales and
     * mirrors it, then installs every click handler. setContentView must run first, or every
     * findViewById after it returns null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_mirror_image);
        horizontalImageFirst = (ImageView) findViewById(R.id.image1);
        horizontalImageSecond = (ImageView) findViewById(R.id.image2);
        altPreviewLeft = (ImageView) findViewById(R.id.image3);
        altPreviewRight = (ImageView) findViewById(R.id.image4);

        frameView0 = (ImageView) findViewById(R.id.frame_0);
        frameView1 = (ImageView) findViewById(R.id.frame_1);
        frameView2 = (ImageView) findViewById(R.id.frame_2);
        frameView4 = (ImageView) findViewById(R.id.frame_4);
        frameView5 = (ImageView) findViewById(R.id.frame_5);
        frameView6 = (ImageView) findViewById(R.id.frame_6);
        frameView7 = (ImageView) findViewById(R.id.frame_7);
        frameView8 = (ImageView) findViewById(R.id.frame_8);
        frameView9 = (ImageView) findViewById(R.id.frame_9);
        frameView10 = (ImageView) findViewById(R.id.frame_10);
        frameView11 = (ImageView) findViewById(R.id.frame_11);
        frameView12 = (ImageView) findViewById(R.id.frame_12);
        frameView13 = (ImageView) findViewById(R.id.frame_13);
        frameView14 = (ImageView) findViewById(R.id.frame_14);
        frameView20 = (ImageView) findViewById(R.id.frame_20);

        // leftRow (R.id.mirror_icon) opens the mirror-layout panel. bottomContainer
        // (R.id.shape_icon) opens the shapes, and centerPanel (R.id.frame_icon), bound a few lines
        // below, opens the frames.
        leftRow = (LinearLayout) findViewById(R.id.mirror_icon);
        bottomContainer = (LinearLayout) findViewById(R.id.shape_icon);
        mirrorButton = (CustomButton) findViewById(R.id.animals);
        frameButton = (CustomButton) findViewById(R.id.birthday);
        shareButton = (CustomButton) findViewById(R.id.caps);
        cancelButton = (CustomButton) findViewById(R.id.flower);
        actionButton = (CustomButton) findViewById(R.id.friendship);
        hairButton = (CustomButton) findViewById(R.id.hair);
        loveButton = (CustomButton) findViewById(R.id.love);
        mustacheButton = (CustomButton) findViewById(R.id.mustache);
        smileyButton = (CustomButton) findViewById(R.id.smiley);
        spectaclesButton = (CustomButton) findViewById(R.id.spectacles);

        centerPanel = (LinearLayout) findViewById(R.id.frame_icon);

        // Bound by id. effects_icon opens the effects panel, grungeeffects the paper textures,
        // stickerffects the sticker rows and textffects the text options. The ids keep that
        // spelling and must match the layout.
        bottomLeftPanel = (LinearLayout) findViewById(R.id.effects_icon);
        bottomRightPanel = (LinearLayout) findViewById(R.id.grungeeffects);
        leftContainer = (LinearLayout) findViewById(R.id.stickerffects);
        rightContainer = (LinearLayout) findViewById(R.id.textffects);

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        normalView = (RelativeLayout) findViewById(R.id.relative_1);
        mirrorView = (RelativeLayout) findViewById(R.id.relative_2);
        canvasLayout = (RelativeLayout) findViewById(R.id.relative_save);
        framePanel = (RelativeLayout) findViewById(R.id.relative_mirroricons);
        optionsPanel = (RelativeLayout) findViewById(R.id.relative_overlay);
        mainPanel = (RelativeLayout) findViewById(R.id.relative_main2);
        backPanel = (RelativeLayout) findViewById(R.id.relative_main5);
        borderPanel = (RelativeLayout) findViewById(R.id.relative_shapeicons);

        stripePanel = (RelativeLayout) findViewById(R.id.relative_animalsicons);
        glowPanel = (RelativeLayout) findViewById(R.id.relative_birthdayicons);
        shadowPanel = (RelativeLayout) findViewById(R.id.relative_capsicons);
        sparklePanel = (RelativeLayout) findViewById(R.id.relative_flower);
        overlayPanel = (RelativeLayout) findViewById(R.id.relative_friendsicons);
        textPanel = (RelativeLayout) findViewById(R.id.relative_hairicons);
        stickerPanel = (RelativeLayout) findViewById(R.id.relative_loveicons);
        blurPanel = (RelativeLayout) findViewById(R.id.relative_mustacheicons);
        filterPanel = (RelativeLayout) findViewById(R.id.relative_smile);
        vignettePanel = (RelativeLayout) findViewById(R.id.relative_spactcles);
        bottomBar = (LinearLayout) findViewById(R.id.bts);

        //Animations

        slideLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
        slideRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
        LinearLayout saveButton = (LinearLayout) findViewById(R.id.save);
        LinearLayout wallpaperButton = (LinearLayout) findViewById(R.id.wall);

        shapeImagePanel=(RelativeLayout)findViewById(R.id.relative_shape);
        paperPanel = (RelativeLayout) findViewById(R.id.relative_grunge);
        // Registered on the app-wide default preferences. A change written by any screen is
        // delivered to this instance for as long as it stays registered.
        prefs = PreferenceManager.getDefaultSharedPreferences(DisplayMirrorImage.this);
        prefs.registerOnSharedPreferenceChangeListener(DisplayMirrorImage.this);

        frameImagePanel = (RelativeLayout) findViewById(R.id.relative_frameicons);
        cornerPanel = (RelativeLayout) findViewById(R.id.relative_frame);
        tintPanel = (RelativeLayout) findViewById(R.id.relative_effectsicons);

        GridView optionsGrid = (GridView) findViewById(R.id.options_grid);
        loadingOverlay = (RelativeLayout) findViewById(R.id.loading);
        filterGallery = (Gallery) findViewById(R.id.galleryFilter);
        // Window metrics, stored in the static screen fields that size sourceBitmap further down.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMirrorImage.screenHeight = metrics.heightPixels;
        DisplayMirrorImage.screenWidth = metrics.widthPixels;
        // Must follow the binding of canvasLayout above, since the tracker is handed that layout.
        tracker = new ActionTracker(getApplicationContext(), canvasLayout);
        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before enabling Up.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Photo Mirror");
        actionBar = getSupportActionBar();

        // Resource metrics for the instance fields. They are kept alongside the static pair read
        // from the window above.
        displayMetrics = getResources().getDisplayMetrics();
        //Set the Screen Height and Width
        screenWidthPx = displayMetrics.widthPixels;
        screenHeightPx = displayMetrics.heightPixels;
        //Sets the bitmap according to the usecase .. Whether from launcher activity or send to background from other activity
        Bitmap defaultBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.image);
        // Both branches below make the same two 50 x 50 copies with filtering off, the last
        // argument being false. Only the source of sourceBitmap differs between them.
        Bitmap baseBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.noeffects);
        // Without a launcher pick, the previous lastBitmap is reused. With one,
        // LauncherActivity.pickedBitmap is taken and the flag is cleared.
        if(!AppPaths.fromLauncher){
            try {
                // A failed decode gives a null bitmap. The exception that follows is only logged,
                // so originalBitmap keeps its old value and later code cannot assume it was
                // refreshed.
                originalBitmap = Bitmap.createScaledBitmap(defaultBitmap, 50,50,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same rule as above for baseBitmap: on failure the exception is logged and the
                // old value stays.
                this.baseBitmap = Bitmap.createScaledBitmap(baseBitmap, 50,50,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.sourceBitmap = lastBitmap;
        }else {
            try {
                originalBitmap = Bitmap.createScaledBitmap(defaultBitmap, 50,50,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.baseBitmap = Bitmap.createScaledBitmap(baseBitmap, 50,50,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.sourceBitmap = LauncherActivity.pickedBitmap;
            // Consumed once. A later creation of this activity without a new launcher pick takes
            // the lastBitmap branch instead.
            AppPaths.fromLauncher = false;
        }
        //Animation for bottom View Components
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // Slide-down used whenever a panel is hidden. Like showAnimation, it is loaded with this
        // activity as context.
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        bgView0 = (ImageView) findViewById(R.id.bg_0);
        bgView1 = (ImageView) findViewById(R.id.bg_1);
        bgView2 = (ImageView) findViewById(R.id.bg_2);
        bgView3 = (ImageView) findViewById(R.id.bg_3);
        bgView4 = (ImageView) findViewById(R.id.bg_4);
        bgView5 = (ImageView) findViewById(R.id.bg_5);
        bgView6 = (ImageView) findViewById(R.id.bg_6);
        bgView7 = (ImageView) findViewById(R.id.bg_7);
        bgView8 = (ImageView) findViewById(R.id.bg_8);
        bgView9 = (ImageView) findViewById(R.id.bg_9);
        bgView10 = (ImageView) findViewById(R.id.bg_10);
        bgView11 = (ImageView) findViewById(R.id.bg_11);
        bgView12 = (ImageView) findViewById(R.id.bg_12);
        bgView13 = (ImageView) findViewById(R.id.bg_13);
        bgView14 = (ImageView) findViewById(R.id.bg_14);

        // Start on the plain view. mirrorView is INVISIBLE rather than GONE, so it keeps its
        // layout space.
        normalView.setVisibility(View.VISIBLE);
        mirrorView.setVisibility(View.INVISIBLE);
        try{
            // Upscales the source relative to the screen, with filtering on. For example, a 1080 x
            // 1920 screen gives (int)(1080 / 0.96) = 1125 wide and (int)(1920 / 1.55272727) = 1236
            // high; the casts truncate. If scaling throws, the exception is only logged and
            // sourceBitmap keeps its unscaled value.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(DisplayMirrorImage.screenWidth/0.96), (int)(DisplayMirrorImage.screenHeight/1.55272727), true);
        }catch(Exception e){e.printStackTrace();}
        // Holds a reference to the scaled, unmirrored source, not a copy.
        previousLeftBitmap = sourceBitmap;
        // The spinner dialog is built here but not shown by this method.
        progressDialog = new LoadingDialog(DisplayMirrorImage.this, R.mipmap.dailog_spinner);
        //Matrix for performing mirroring
        float vertical = 1;
        // vertical stays 1 in both matrices, so nothing is flipped top to bottom, while horizontal
        // = -1 flips left to right. Setting vertical to -1 would turn both derived bitmaps upside
        // down as well.
        float horizontal = -1;
        primaryMatrix = new Matrix();
        // A scale of (1, 1) is the identity, so leftBitmap has the same size and pixels as
        // sourceBitmap.
        primaryMatrix.postScale(1,vertical);
        // Both derived bitmaps read the full source rectangle, from (0, 0) to the source's width
        // and height.
        leftBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), primaryMatrix, true);
        secondaryMatrix = new Matrix();
        // preScale(-1, 1) mirrors around the y axis. Bitmap.createBitmap shifts the transformed
        // bounds back to the origin, so no translate is needed to keep the mirrored pixels in
        // frame. A 1125 x 1236 source gives a 1125 x 1236 mirror.
        secondaryMatrix.preScale(horizontal,vertical);
        bottomBitmap= Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),secondaryMatrix,true);
        // mainBitmap and bottomBitmap refer to the same object.
        mainBitmap = bottomBitmap;
        // Called only once sourceBitmap, leftBitmap and bottomBitmap have all been built above.
        setupHorizontalMirrors();
        //Options on clicked to show and hide the bottom View Elements
        leftRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mirror-layout panel. Whichever branch runs, tintPanel, borderPanel,
                // frameImagePanel and optionsPanel end hidden and framePanel ends shown. The flags
                // and the shape and frame states only change the order of the hide steps. The four
                // tests cover every combination of the two flags, so exactly one branch runs.
                mirrorMode = modeFrame;
                //Show the panel of mirror icons
                if (horizontalFlipped==false&&verticalFlipped==false) {
                    // Each hide is guarded by a visibility check, so the slide-down plays only on
                    // panels that were on screen. The animation still runs after
                    // setVisibility(INVISIBLE), because a parent keeps drawing a child while it
                    // has an animation. Afterwards the panel stays hidden and keeps its layout
                    // space.
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    framePanel.setVisibility(View.VISIBLE);
                    // framePanel is shown and animated even if it was already visible, so a second
                    // click replays the slide-up.
                    framePanel.startAnimation(showAnimation);

                } else if (horizontalFlipped==true&&verticalFlipped==true) {
                    // Reached when both flags are set. This test must stay ahead of the
                    // single-flag tests below, which would otherwise catch this case first.
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    framePanel.setVisibility(View.VISIBLE);
                    framePanel.startAnimation(showAnimation);
                } else if (horizontalFlipped==true) {
                    // shapeState 0 means no shape is shown. Both arms leave the same panels
                    // visible.
                    if(shapeState ==0) {
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        if(tintPanel.getVisibility()==View.VISIBLE){
                            tintPanel.setVisibility(View.INVISIBLE);
                            tintPanel.startAnimation(slideOutAnimation);
                        }
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        framePanel.setVisibility(View.VISIBLE);
                        framePanel.startAnimation(showAnimation);
                    }else{
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(tintPanel.getVisibility()==View.VISIBLE){
                            tintPanel.setVisibility(View.INVISIBLE);
                            tintPanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        framePanel.setVisibility(View.VISIBLE);
                        framePanel.startAnimation(showAnimation);
                    }

                } else if (verticalFlipped==true) {
                    // frameState 0 means no frame is shown. Both arms leave the same panels
                    // visible.
                    if(frameState ==0) {
                        if(tintPanel.getVisibility()==View.VISIBLE){
                            tintPanel.setVisibility(View.INVISIBLE);
                            tintPanel.startAnimation(slideOutAnimation);
                        }

                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        framePanel.setVisibility(View.VISIBLE);
                        framePanel.startAnimation(showAnimation);
                    }else{
                        if(tintPanel.getVisibility()==View.VISIBLE){
                            tintPanel.setVisibility(View.INVISIBLE);
                            tintPanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        framePanel.setVisibility(View.VISIBLE);
                        framePanel.startAnimation(showAnimation);
                    }

                }

            }
        });
        // Opens the animal sticker row (stripePanel) and hides the other nine sticker panels. The
        // mirror-layout, shape, frame, effects and paper panels are left as they are.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeTint;
                // Views are looked up on every click. Each id must exist in
                // activity_display_mirror_image, or the first setOnClickListener below throws.
                animalView1 = (ImageView) findViewById(R.id.animal_1);
                animalView2 = (ImageView) findViewById(R.id.animal_2);
                animalView4 = (ImageView) findViewById(R.id.animal_4);
                animalView5 = (ImageView) findViewById(R.id.animal_5);
                animalView6 = (ImageView) findViewById(R.id.animal_6);
                animalView7 = (ImageView) findViewById(R.id.animal_7);
                animalView8 = (ImageView) findViewById(R.id.animal_8);
                animalView9 = (ImageView) findViewById(R.id.animal_9);
                animalView10 = (ImageView) findViewById(R.id.animal_10);
                animalView13 = (ImageView) findViewById(R.id.animal_13);

                // Shown first and animated even if already open, so repeat clicks replay the
                // slide-up.
                stripePanel.setVisibility(View.VISIBLE);
                stripePanel.startAnimation(showAnimation);
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                // Icon listeners are installed again on every click of the category button. A View
                // keeps a single OnClickListener, so each new one replaces the old instead of
                // piling up. Until the first category click, the icons do nothing.
                animalView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this row the index equals the number in the view id, so it runs 1, 2,
                        // 4 ... 10, 13. optionIndex is one shared field, written before each call,
                        // so after any sticker tap it holds the last index used in any category.
                        optionIndex =1;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =10;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =13;
                        addAnimalOverlay(optionIndex);
                    }
                });
            }
        });
        // Opens the birthday row (glowPanel) with the same show-then-hide pattern as the animal
        // button.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeGlow;
                birthdayView0 = (ImageView) findViewById(R.id.birthday_0);
                birthdayView1 = (ImageView) findViewById(R.id.birthday_1);
                birthdayView2 = (ImageView) findViewById(R.id.birthday_2);
                birthdayView3 = (ImageView) findViewById(R.id.birthday_3);
                birthdayView4 = (ImageView) findViewById(R.id.birthday_4);
                birthdayView7 = (ImageView) findViewById(R.id.birthday_7);
                birthdayView8 = (ImageView) findViewById(R.id.birthday_8);
                birthdayView12 = (ImageView) findViewById(R.id.birthday_12);
                birthdayView14 = (ImageView) findViewById(R.id.birthday_14);
                birthdayView15 = (ImageView) findViewById(R.id.birthday_15);

                glowPanel.setVisibility(View.VISIBLE);
                glowPanel.startAnimation(showAnimation);
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                // Indices in this row run 0 to 9 by the icon's position.
                birthdayView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                // From here the index is the icon's position, not the number in its id: birthday_7
                // passes 5 and birthday_15 passes 9. Adding or reordering views means renumbering
                // these by hand.
                birthdayView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addBirthdayOverlay(optionIndex);
                    }
                });
                birthdayView15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addBirthdayOverlay(optionIndex);
                    }
                });

            }
        });
        // Opens the caps row (shadowPanel). Here each index equals the number in the cap id, 0 to
        // 9.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeShadow;
                capView0 = (ImageView) findViewById(R.id.cap_0);
                capView1 = (ImageView) findViewById(R.id.cap_1);
                capView2 = (ImageView) findViewById(R.id.cap_2);
                capView3 = (ImageView) findViewById(R.id.cap_3);
                capView4 = (ImageView) findViewById(R.id.cap_4);
                capView5 = (ImageView) findViewById(R.id.cap_5);
                capView6 = (ImageView) findViewById(R.id.cap_6);
                capView7 = (ImageView) findViewById(R.id.cap_7);
                capView8 = (ImageView) findViewById(R.id.cap_8);
                capView9 = (ImageView) findViewById(R.id.cap_9);

                shadowPanel.setVisibility(View.VISIBLE);
                shadowPanel.startAnimation(showAnimation);
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                capView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addCapOverlay(optionIndex);
                    }
                });
                capView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addCapOverlay(optionIndex);
                    }
                });
                capView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addCapOverlay(optionIndex);
                    }
                });
                capView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addCapOverlay(optionIndex);
                    }
                });
                capView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addCapOverlay(optionIndex);
                    }
                });
                capView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addCapOverlay(optionIndex);
                    }
                });
                capView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addCapOverlay(optionIndex);
                    }
                });
                capView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addCapOverlay(optionIndex);
                    }
                });
                capView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addCapOverlay(optionIndex);
                    }
                });
                capView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addCapOverlay(optionIndex);
                    }
                });
            }
        });

        // Opens the flower row (sparklePanel).
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeSparkle;
                flowerView0 = (ImageView) findViewById(R.id.flower_0);
                flowerView1 = (ImageView) findViewById(R.id.flower_1);
                flowerView2 = (ImageView) findViewById(R.id.flower_2);
                flowerView5 = (ImageView) findViewById(R.id.flower_5);
                flowerView8 = (ImageView) findViewById(R.id.flower_8);
                flowerView9 = (ImageView) findViewById(R.id.flower_9);
                flowerView10 = (ImageView) findViewById(R.id.flower_10);
                flowerView12 = (ImageView) findViewById(R.id.flower_12);
                flowerView13 = (ImageView) findViewById(R.id.flower_13);
                flowerView14 = (ImageView) findViewById(R.id.flower_14);

                sparklePanel.setVisibility(View.VISIBLE);
                sparklePanel.startAnimation(showAnimation);
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                flowerView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addFlowerOverlay(optionIndex);
                    }
                });
                // Indices follow position from here: flower_5 passes 3 and flower_14 passes 9.
                flowerView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addFlowerOverlay(optionIndex);
                    }
                });
                flowerView14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addFlowerOverlay(optionIndex);
                    }
                });

            }
        });
        // Opens the friendship row (overlayPanel).
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeOverlay;
                friendView1 = (ImageView) findViewById(R.id.friend_1);
                friendView2 = (ImageView) findViewById(R.id.friend_2);
                friendView3 = (ImageView) findViewById(R.id.friend_3);
                friendView4 = (ImageView) findViewById(R.id.friend_4);
                friendView5 = (ImageView) findViewById(R.id.friend_5);
                friendView6 = (ImageView) findViewById(R.id.friend_6);
                friendView7 = (ImageView) findViewById(R.id.friend_7);
                friendView8 = (ImageView) findViewById(R.id.friend_8);
                friendView9 = (ImageView) findViewById(R.id.friend_9);
                friendView10 = (ImageView) findViewById(R.id.friend_10);

                overlayPanel.setVisibility(View.VISIBLE);
                overlayPanel.startAnimation(showAnimation);
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                // Each index is one less than the id number, so friend_1 passes 0 and friend_10
                // passes 9.
                friendView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addFriendshipOverlay(optionIndex);
                    }
                });
                friendView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addFriendshipOverlay(optionIndex);
                    }
                });
            }
        });
        // Opens the hair row (textPanel). Taps here go to setupGalleryHair rather than to an
        // add...Overlay method.
        hairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeText;
                hairView0 = (ImageView) findViewById(R.id.hair_0);
                hairView1 = (ImageView) findViewById(R.id.hair_1);
                hairView2 = (ImageView) findViewById(R.id.hair_2);
                hairView3 = (ImageView) findViewById(R.id.hair_3);
                hairView4 = (ImageView) findViewById(R.id.hair_4);
                hairView5 = (ImageView) findViewById(R.id.hair_5);
                hairView6 = (ImageView) findViewById(R.id.hair_6);
                hairView7 = (ImageView) findViewById(R.id.hair_7);
                hairView8 = (ImageView) findViewById(R.id.hair_8);
                hairView9 = (ImageView) findViewById(R.id.hair_9);

                textPanel.setVisibility(View.VISIBLE);
                textPanel.startAnimation(showAnimation);
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                hairView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        setupGalleryHair(optionIndex);
                    }
                });
                hairView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        setupGalleryHair(optionIndex);
                    }
                });



            }
        });
        // Opens the love row (stickerPanel).
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeSticker;
                loveView0 = (ImageView) findViewById(R.id.love_0);
                loveView1 = (ImageView) findViewById(R.id.love_1);
                loveView2 = (ImageView) findViewById(R.id.love_2);
                loveView3 = (ImageView) findViewById(R.id.love_3);
                loveView4 = (ImageView) findViewById(R.id.love_4);
                loveView5 = (ImageView) findViewById(R.id.love_5);
                loveView6 = (ImageView) findViewById(R.id.love_6);
                loveView8 = (ImageView) findViewById(R.id.love_8);
                loveView11 = (ImageView) findViewById(R.id.love_11);
                loveView13 = (ImageView) findViewById(R.id.love_13);

                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.startAnimation(showAnimation);
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                loveView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addLoveOverlay(optionIndex);
                    }
                });
                // Indices follow position: love_8 passes 7, love_11 passes 8 and love_13 passes 9.
                loveView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addLoveOverlay(optionIndex);
                    }
                });
                loveView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addLoveOverlay(optionIndex);
                    }
                });
            }
        });
        // Opens the mustache row (blurPanel). Here each index equals the number in the mustache
        // id.
        mustacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeBlur;
                mustacheView0 = (ImageView) findViewById(R.id.mustache_0);
                mustacheView1 = (ImageView) findViewById(R.id.mustache_1);
                mustacheView2 = (ImageView) findViewById(R.id.mustache_2);
                mustacheView3 = (ImageView) findViewById(R.id.mustache_3);
                mustacheView4 = (ImageView) findViewById(R.id.mustache_4);
                mustacheView5 = (ImageView) findViewById(R.id.mustache_5);
                mustacheView6 = (ImageView) findViewById(R.id.mustache_6);
                mustacheView7 = (ImageView) findViewById(R.id.mustache_7);
                mustacheView8 = (ImageView) findViewById(R.id.mustache_8);
                mustacheView9 = (ImageView) findViewById(R.id.mustache_9);

                blurPanel.setVisibility(View.VISIBLE);
                blurPanel.startAnimation(showAnimation);
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                mustacheView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addMustacheOverlay(optionIndex);
                    }
                });
                mustacheView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addMustacheOverlay(optionIndex);
                    }
                });

            }
        });
        // Opens the smiley row (filterPanel).
        smileyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeFilter;
                smileView0 = (ImageView) findViewById(R.id.smile_0);
                smileView1 = (ImageView) findViewById(R.id.smile_1);
                smileView2 = (ImageView) findViewById(R.id.smile_2);
                smileView3 = (ImageView) findViewById(R.id.smile_3);
                smileView5 = (ImageView) findViewById(R.id.smile_5);
                smileView6 = (ImageView) findViewById(R.id.smile_6);
                smileView8 = (ImageView) findViewById(R.id.smile_8);
                smileView10 = (ImageView) findViewById(R.id.smile_10);
                smileView15 = (ImageView) findViewById(R.id.smile_15);
                smileView16 = (ImageView) findViewById(R.id.smile_16);

                filterPanel.setVisibility(View.VISIBLE);
                filterPanel.startAnimation(showAnimation);
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(vignettePanel.getVisibility()==View.VISIBLE){
                    vignettePanel.setVisibility(View.INVISIBLE);
                    vignettePanel.startAnimation(slideOutAnimation);
                }
                smileView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addSmileyOverlay(optionIndex);
                    }
                });
                // Indices follow position: smile_5 passes 4 and smile_6 passes 5. Views are bound
                // by id, so declaring smileView6 before smileView5 has no effect on this.
                smileView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addSmileyOverlay(optionIndex);
                    }
                });
                smileView16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addSmileyOverlay(optionIndex);
                    }
                });
            }
        });
        // Opens the spectacles row (vignettePanel). Each index equals the number in the id.
        spectaclesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeVignette;
                // The ids use the spelling spactcles_N and must match the layout exactly.
                spectacleView0 = (ImageView) findViewById(R.id.spactcles_0);
                spectacleView1 = (ImageView) findViewById(R.id.spactcles_1);
                spectacleView2 = (ImageView) findViewById(R.id.spactcles_2);
                spectacleView3 = (ImageView) findViewById(R.id.spactcles_3);
                spectacleView4 = (ImageView) findViewById(R.id.spactcles_4);
                spectacleView5 = (ImageView) findViewById(R.id.spactcles_5);
                spectacleView6 = (ImageView) findViewById(R.id.spactcles_6);
                spectacleView7 = (ImageView) findViewById(R.id.spactcles_7);
                spectacleView8 = (ImageView) findViewById(R.id.spactcles_8);
                spectacleView9 = (ImageView) findViewById(R.id.spactcles_9);

                vignettePanel.setVisibility(View.VISIBLE);
                vignettePanel.startAnimation(showAnimation);
                if(shadowPanel.getVisibility()==View.VISIBLE){
                    shadowPanel.setVisibility(View.INVISIBLE);
                    shadowPanel.startAnimation(slideOutAnimation);
                }
                if(stripePanel.getVisibility()==View.VISIBLE){
                    stripePanel.setVisibility(View.INVISIBLE);
                    stripePanel.startAnimation(slideOutAnimation);
                }
                if(glowPanel.getVisibility()==View.VISIBLE){
                    glowPanel.setVisibility(View.INVISIBLE);
                    glowPanel.startAnimation(slideOutAnimation);
                }
                if(sparklePanel.getVisibility()==View.VISIBLE){
                    sparklePanel.setVisibility(View.INVISIBLE);
                    sparklePanel.startAnimation(slideOutAnimation);
                }
                if(overlayPanel.getVisibility()==View.VISIBLE){
                    overlayPanel.setVisibility(View.INVISIBLE);
                    overlayPanel.startAnimation(slideOutAnimation);
                }
                if(textPanel.getVisibility()==View.VISIBLE){
                    textPanel.setVisibility(View.INVISIBLE);
                    textPanel.startAnimation(slideOutAnimation);
                }
                if(stickerPanel.getVisibility()==View.VISIBLE){
                    stickerPanel.setVisibility(View.INVISIBLE);
                    stickerPanel.startAnimation(slideOutAnimation);
                }
                if(blurPanel.getVisibility()==View.VISIBLE){
                    blurPanel.setVisibility(View.INVISIBLE);
                    blurPanel.startAnimation(slideOutAnimation);
                }
                if(filterPanel.getVisibility()==View.VISIBLE){
                    filterPanel.setVisibility(View.INVISIBLE);
                    filterPanel.startAnimation(slideOutAnimation);
                }
                spectacleView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addMiscOverlay(optionIndex);
                    }
                });
                spectacleView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addMiscOverlay(optionIndex);
                    }
                });

            }
        });
        // Opens the shape panel (borderPanel) and marks horizontalFlipped.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores shapeState (0 for no shape, 1 for a shape shown) in mirrorMode. It is
                // read before any shape tap below can change it.
                mirrorMode = shapeState;
                shapeView0 = (ImageView) findViewById(R.id.shape_0);
                shapeView1 = (ImageView) findViewById(R.id.shape_1);
                shapeView2 = (ImageView) findViewById(R.id.shape_2);
                shapeView3 = (ImageView) findViewById(R.id.shape_3);
                shapeView4 = (ImageView) findViewById(R.id.shape_4);
                shapeView5 = (ImageView) findViewById(R.id.shape_5);
                shapeView6 = (ImageView) findViewById(R.id.shape_6);
                shapeView8 = (ImageView) findViewById(R.id.shape_8);
                shapeView9 = (ImageView) findViewById(R.id.shape_9);
                shapeView11 = (ImageView) findViewById(R.id.shape_11);
                shapeView19 = (ImageView) findViewById(R.id.shape_19);
                shapeView20 = (ImageView) findViewById(R.id.shape_20);
                shapeView21 = (ImageView) findViewById(R.id.shape_21);
                shapeView22 = (ImageView) findViewById(R.id.shape_22);
                shapeView23 = (ImageView) findViewById(R.id.shape_23);
                shapeView24 = (ImageView) findViewById(R.id.shape_24);
                shapeView25 = (ImageView) findViewById(R.id.shape_25);
                shapeView27 = (ImageView) findViewById(R.id.shape_27);
                shapeView29 = (ImageView) findViewById(R.id.shape_29);
                shapeView31 = (ImageView) findViewById(R.id.shape_31);
                shapeView32 = (ImageView) findViewById(R.id.shape_32);
                // Set before the branch and not cleared in this handler. From then on, the
                // mirror-layout and effects handlers take their horizontalFlipped branches.
                horizontalFlipped = true;
                // All three arms hide optionsPanel, framePanel, frameImagePanel and tintPanel and
                // then show borderPanel. Only the order of the hide steps differs.
                if (!verticalFlipped) {
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    borderPanel.setVisibility(View.VISIBLE);
                    borderPanel.startAnimation(showAnimation);
                } else if (frameState == 0) {
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    borderPanel.setVisibility(View.VISIBLE);
                    borderPanel.startAnimation(showAnimation);
                } else {
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    borderPanel.setVisibility(View.VISIBLE);
                    borderPanel.startAnimation(showAnimation);
                }
                // shape_0 hides the shape layer and resets shapeState to 0. The layer is made
                // INVISIBLE, not GONE, so its space in the layout is kept.
                shapeView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeImagePanel.setVisibility(View.INVISIBLE);
                        shapeState = 0;
                    }
                });
                shapeView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other shape sets shapeState to 1, shows the layer and sets its
                        // background to the shape mipmap with the same number. A new choice
                        // replaces the previous background.
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape1);
                    }
                });
                shapeView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape2);
                    }
                });
                shapeView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape3);
                    }
                });
                shapeView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape4);
                    }
                });
                shapeView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape5);
                    }
                });
                shapeView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape6);
                    }
                });
                shapeView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape8);
                    }
                });
                shapeView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape9);
                    }
                });
                shapeView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape11);
                    }
                });
                shapeView19.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape19);
                    }
                });
                shapeView20.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape20);
                    }
                });
                shapeView21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape21);
                    }
                });
                shapeView22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape22);
                    }
                });
                shapeView23.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape23);
                    }
                });
                shapeView24.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape24);
                    }
                });
                shapeView25.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape25);
                    }
                });
                shapeView27.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape27);
                    }
                });
                shapeView29.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape29);
                    }
                });
                shapeView31.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape31);
                    }
                });
                shapeView32.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeState = 1;
                        shapeImagePanel.setVisibility(View.VISIBLE);
                        shapeImagePanel.setBackgroundResource(R.mipmap.shape32);
                    }
                });
            }
        });
        // Opens the paper texture panel (optionsPanel).
        bottomRightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores grungeState (0 for no paper, 1 for a paper shown) in mirrorMode, before
                // any paper tap below can change it.
                mirrorMode = grungeState;
                overlayView0 = (ImageView) findViewById(R.id.overlay_0);
                overlayView1 = (ImageView) findViewById(R.id.overlay_1);
                overlayView2 = (ImageView) findViewById(R.id.overlay_2);
                overlayView3 = (ImageView) findViewById(R.id.overlay_3);
                overlayView4 = (ImageView) findViewById(R.id.overlay_4);
                overlayView5 = (ImageView) findViewById(R.id.overlay_5);
                overlayView9 = (ImageView) findViewById(R.id.overlay_9);
                overlayView10 = (ImageView) findViewById(R.id.overlay_10);
                overlayView11 = (ImageView) findViewById(R.id.overlay_11);
                overlayView12 = (ImageView) findViewById(R.id.overlay_12);
                overlayView13 = (ImageView) findViewById(R.id.overlay_13);
                overlayView15 = (ImageView) findViewById(R.id.overlay_15);
                overlayView16 = (ImageView) findViewById(R.id.overlay_16);
                overlayView17 = (ImageView) findViewById(R.id.overlay_17);
                overlayView18 = (ImageView) findViewById(R.id.overlay_18);
                overlaySelected = true;
                // Both arms hide tintPanel, frameImagePanel, framePanel and borderPanel and then
                // show optionsPanel.
                if (frameState == 0) {
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    optionsPanel.setVisibility(View.VISIBLE);
                    optionsPanel.startAnimation(showAnimation);
                } else {
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    optionsPanel.setVisibility(View.VISIBLE);
                    optionsPanel.startAnimation(showAnimation);
                }
                overlayView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paper 0 hides paperPanel and resets grungeState to 0. The panel keeps
                        // its layout space.
                        paperPanel.setVisibility(View.INVISIBLE);
                        grungeState = 0;
                    }
                });
                overlayView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other paper sets grungeState to 1, shows paperPanel and sets its
                        // background to the paper drawable with the same number.
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper1);
                    }
                });
                overlayView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper2);
                    }
                });
                overlayView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper3);
                    }
                });
                overlayView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper4);
                    }
                });
                overlayView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper5);
                    }
                });
                overlayView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper9);
                    }
                });
                overlayView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper10);
                    }
                });
                overlayView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper11);
                    }
                });
                overlayView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper12);
                    }
                });
                overlayView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper13);
                    }
                });
                overlayView15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper15);
                    }
                });
                overlayView16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper16);
                    }
                });
                overlayView17.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper17);
                    }
                });
                overlayView18.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grungeState = 1;
                        paperPanel.setVisibility(View.VISIBLE);
                        paperPanel.setBackgroundResource(R.drawable.paper18);
                    }
                });
            }
        });
        // Opens the text options after closing the mirror, shape, frame, paper and effects panels.
        rightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeTextEffects;
                // Clears the tracker over canvasLayout before the text options appear. The tracker
                // must already have been created in onCreate.
                DisplayMirrorImage.tracker.reset();
                if(borderPanel.getVisibility()==View.VISIBLE){
                    borderPanel.setVisibility(View.INVISIBLE);
                    borderPanel.startAnimation(slideOutAnimation);
                }
                if(frameImagePanel.getVisibility()==View.VISIBLE){
                    frameImagePanel.setVisibility(View.INVISIBLE);
                    frameImagePanel.startAnimation(slideOutAnimation);
                }
                if(optionsPanel.getVisibility()==View.VISIBLE){
                    optionsPanel.setVisibility(View.INVISIBLE);
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                if(framePanel.getVisibility()==View.VISIBLE){
                    framePanel.setVisibility(View.INVISIBLE);
                    framePanel.startAnimation(slideOutAnimation);
                }
                if(tintPanel.getVisibility()==View.VISIBLE){
                    tintPanel.setVisibility(View.INVISIBLE);
                    tintPanel.startAnimation(slideOutAnimation);
                }
                // Twenty entries, all with the same placeholder text. The array is assigned before
                // showTextOptions runs.
                textSamples = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
                        "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                showTextOptions();
            }
        });
        // Sticker entry point. It swaps mainPanel for backPanel and opens the animal row.
        leftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeStickerEffects;
                mirrorMode = modeTint;
                animalView1 = (ImageView) findViewById(R.id.animal_1);
                animalView2 = (ImageView) findViewById(R.id.animal_2);
                animalView4 = (ImageView) findViewById(R.id.animal_4);
                animalView5 = (ImageView) findViewById(R.id.animal_5);
                animalView6 = (ImageView) findViewById(R.id.animal_6);
                animalView7 = (ImageView) findViewById(R.id.animal_7);
                animalView8 = (ImageView) findViewById(R.id.animal_8);
                animalView9 = (ImageView) findViewById(R.id.animal_9);
                animalView10 = (ImageView) findViewById(R.id.animal_10);
                animalView13 = (ImageView) findViewById(R.id.animal_13);
                // GONE, unlike the INVISIBLE used for the other panels, frees the space mainPanel
                // took in the layout.
                mainPanel.setVisibility(View.GONE);
                mainPanel.startAnimation(slideOutAnimation);
                backPanel.setVisibility(View.VISIBLE);
                backPanel.startAnimation(showAnimation);
                // Only stripePanel is opened here. The other nine sticker panels are not hidden by
                // this handler.
                stripePanel.setVisibility(View.VISIBLE);
                stripePanel.startAnimation(showAnimation);
                if(frameImagePanel.getVisibility()==View.VISIBLE){
                    frameImagePanel.setVisibility(View.INVISIBLE);
                    frameImagePanel.startAnimation(slideOutAnimation);
                }
                if(framePanel.getVisibility()==View.VISIBLE){
                    framePanel.setVisibility(View.INVISIBLE);
                    framePanel.startAnimation(slideOutAnimation);
                }
                if(tintPanel.getVisibility()==View.VISIBLE){
                    tintPanel.setVisibility(View.INVISIBLE);
                    tintPanel.startAnimation(slideOutAnimation);
                }
                if(optionsPanel.getVisibility()==View.VISIBLE){
                    optionsPanel.setVisibility(View.INVISIBLE);
                    optionsPanel.startAnimation(slideOutAnimation);
                }
                if(borderPanel.getVisibility()==View.VISIBLE){
                    borderPanel.setVisibility(View.INVISIBLE);
                    borderPanel.startAnimation(slideOutAnimation);
                }
                animalView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this row, indices run 0 to 9 by the icon's position, so animal_13
                        // passes 9.
                        optionIndex =0;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addAnimalOverlay(optionIndex);
                    }
                });
                animalView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addAnimalOverlay(optionIndex);
                    }
                });
            }
        });
        // Opens the frame panel (frameImagePanel) and marks verticalFlipped.
        centerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mirrorMode = modeFrameIcons;
                // Set before the branch and not cleared in this handler. From then on, the
                // mirror-layout and effects handlers take their verticalFlipped branches.
                verticalFlipped = true;
                // Both arms end with frameImagePanel visible and the tint, frame, options and
                // border panels hidden. In the first arm it is made visible before the others
                // slide away, and its slide-up starts last.
                if (frameState == 0) {
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    frameImagePanel.setVisibility(View.VISIBLE);
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    frameImagePanel.startAnimation(showAnimation);
                } else {
                    if(tintPanel.getVisibility()==View.VISIBLE){
                        tintPanel.setVisibility(View.INVISIBLE);
                        tintPanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    frameImagePanel.setVisibility(View.VISIBLE);
                    frameImagePanel.startAnimation(showAnimation);
                }
                frameView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // frame_0 clears the frame by setting frameState to 0 and hiding
                        // cornerPanel, which keeps its layout space.
                        frameState = 0;
                        cornerPanel.setVisibility(View.INVISIBLE);
                    }
                });
                frameView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other frame sets frameState to 1, shows cornerPanel and puts the
                        // frame drawable with the same number on it. A new choice replaces the
                        // previous one.
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame1);
                    }
                });
                frameView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame2);
                    }
                });
                frameView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame4);
                    }
                });
                frameView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame5);
                    }
                });
                frameView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame6);
                    }
                });
                frameView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame7);
                    }
                });
                frameView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame8);
                    }
                });
                frameView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame9);
                    }
                });
                frameView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame10);
                    }
                });
                frameView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame11);
                    }
                });
                frameView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame12);
                    }
                });
                frameView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame13);
                    }
                });
                frameView14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame14);
                    }
                });
                frameView20.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        cornerPanel.setVisibility(View.VISIBLE);
                        cornerPanel.setBackgroundResource(R.drawable.frame20);
                    }
                });
            }
        });
        // Opens the effects panel (tintPanel) together with bottomBar, then loads the filter
        // gallery.
        bottomLeftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores frameState in mirrorMode before any frame tap can change it.
                mirrorMode = frameState;
                // Once set, background clicks re-run the selected filter whenever selectedIndex is
                // not 0.
                effectsSelected = true;
                // Every branch shows tintPanel and bottomBar and hides borderPanel,
                // frameImagePanel, optionsPanel and framePanel. The flags and states only change
                // the order of these steps.
                if (!horizontalFlipped && !verticalFlipped) {
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(showAnimation);
                    tintPanel.setVisibility(View.VISIBLE);
                    tintPanel.startAnimation(showAnimation);
                } else if (horizontalFlipped && verticalFlipped) {
                    tintPanel.setVisibility(View.VISIBLE);
                    tintPanel.startAnimation(showAnimation);
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(showAnimation);
                    if(borderPanel.getVisibility()==View.VISIBLE){
                        borderPanel.setVisibility(View.INVISIBLE);
                        borderPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameImagePanel.getVisibility()==View.VISIBLE){
                        frameImagePanel.setVisibility(View.INVISIBLE);
                        frameImagePanel.startAnimation(slideOutAnimation);
                    }
                    if(optionsPanel.getVisibility()==View.VISIBLE){
                        optionsPanel.setVisibility(View.INVISIBLE);
                        optionsPanel.startAnimation(slideOutAnimation);
                    }
                    if(framePanel.getVisibility()==View.VISIBLE){
                        framePanel.setVisibility(View.INVISIBLE);
                        framePanel.startAnimation(slideOutAnimation);
                    }
                } else if (horizontalFlipped) {
                    if (shapeState == 0) {
                        tintPanel.setVisibility(View.VISIBLE);
                        tintPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(framePanel.getVisibility()==View.VISIBLE){
                            framePanel.setVisibility(View.INVISIBLE);
                            framePanel.startAnimation(slideOutAnimation);
                        }
                    } else {
                        tintPanel.setVisibility(View.VISIBLE);
                        tintPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(framePanel.getVisibility()==View.VISIBLE){
                            framePanel.setVisibility(View.INVISIBLE);
                            framePanel.startAnimation(slideOutAnimation);
                        }
                    }
                } else if (verticalFlipped) {
                    if (frameState == 0) {
                        tintPanel.setVisibility(View.VISIBLE);
                        tintPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(framePanel.getVisibility()==View.VISIBLE){
                            framePanel.setVisibility(View.INVISIBLE);
                            framePanel.startAnimation(slideOutAnimation);
                        }
                    } else {
                        tintPanel.setVisibility(View.VISIBLE);
                        tintPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(borderPanel.getVisibility()==View.VISIBLE){
                            borderPanel.setVisibility(View.INVISIBLE);
                            borderPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameImagePanel.getVisibility()==View.VISIBLE){
                            frameImagePanel.setVisibility(View.INVISIBLE);
                            frameImagePanel.startAnimation(slideOutAnimation);
                        }
                        if(optionsPanel.getVisibility()==View.VISIBLE){
                            optionsPanel.setVisibility(View.INVISIBLE);
                            optionsPanel.startAnimation(slideOutAnimation);
                        }
                        if(framePanel.getVisibility()==View.VISIBLE){
                            framePanel.setVisibility(View.INVISIBLE);
                            framePanel.startAnimation(slideOutAnimation);
                        }
                    }
                }
                // Runs on every click of this button, after the panels have been switched,
                // whichever branch ran.
                loadEffectsGallery();
            }
        });
        // Each background re-applies the active filter when effects are on and a filter other than the first is selected
        bgView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backgrounds 0, 1 and 10 use the horizontal mirror layout. 2 to 7 and 11 use the
                // vertical one, 8 uses four mirrors, 9 split and 12 to 14 reflected. Changing a
                // background's layout means changing the call in all three arms of its listener.
                if (!effectsSelected) {
                    applyBackground0();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground0();
                    setupHorizontalMirrors();
                } else {
                    // Background first, then the filter task, then the mirror rebuild. The same
                    // order is used for every background.
                    applyBackground0();
                    // A new FilterAdapter is built on each click only to read item selectedIndex.
                    // The cast expects getItem to return an ImageFilter, and selectedIndex must be
                    // within the adapter's range.
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupHorizontalMirrors();
                }
            }
        });
        bgView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground1();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground1();
                    setupHorizontalMirrors();
                } else {
                    applyBackground1();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupHorizontalMirrors();
                }
            }
        });
        // Background 2 switches to the vertical mirror layout, as do 3 to 7 and 11.
        bgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground2();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground2();
                    setupVerticalMirrors();
                } else {
                    applyBackground2();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        bgView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground3();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground3();
                    setupVerticalMirrors();
                } else {
                    applyBackground3();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        bgView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground4();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground4();
                    setupVerticalMirrors();
                } else {
                    applyBackground4();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        bgView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground5();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground5();
                    setupVerticalMirrors();
                } else {
                    applyBackground5();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        bgView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground6();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground6();
                    setupVerticalMirrors();
                } else {
                    applyBackground6();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        bgView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground7();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground7();
                    setupVerticalMirrors();
                } else {
                    applyBackground7();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        // Background 8 is the only one that uses the four-mirror layout.
        bgView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground8();
                    setupFourMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground8();
                    setupFourMirrors();
                } else {
                    applyBackground8();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupFourMirrors();
                }
            }
        });
        // Background 9 is the only one that uses the split layout.
        bgView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground9();
                    setupSplitMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground9();
                    setupSplitMirrors();
                } else {
                    applyBackground9();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupSplitMirrors();
                }
            }
        });
        // Background 10 returns to the horizontal layout, like 0 and 1.
        bgView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground10();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground10();
                    setupHorizontalMirrors();
                } else {
                    applyBackground10();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupHorizontalMirrors();
                }
            }
        });
        bgView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground11();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground11();
                    setupVerticalMirrors();
                } else {
                    applyBackground11();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupVerticalMirrors();
                }
            }
        });
        // Backgrounds 12, 13 and 14 use the reflected layout.
        bgView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground12();
                    setupReflectedMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground12();
                    setupReflectedMirrors();
                } else {
                    applyBackground12();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupReflectedMirrors();
                }
            }
        });
        bgView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground13();
                    setupReflectedMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground13();
                    setupReflectedMirrors();
                } else {
                    applyBackground13();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupReflectedMirrors();
                }
            }
        });
        bgView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!effectsSelected) {
                    applyBackground14();
                    setupReflectedMirrors();
                } else if (selectedIndex == 0) {
                    applyBackground14();
                    setupReflectedMirrors();
                } else {
                    applyBackground14();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute(new Void[0]);
                    setupReflectedMirrors();
                }
            }
        });

    }

    /**
     * Static access to the tracker for other classes. It throws NullPointerException if called
     * before any DisplayMirrorImage has run onCreate, since the tracker is assigned only there. It
     * acts on the tracker of the most recently created instance.
     */
    public static void resetTracker(){
        tracker.reset();
    }

}
