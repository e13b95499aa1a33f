package com.velradex.mirror.pip;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velradex.mirror.pip.filter.ImageFilter;
import com.velradex.mirror.pip.tracking.ActionTracker;

/**
 * Implementing the shared-preference listener interface lets an instance be registered to receive
 * a callback whenever a stored preference changes.
 */
public class DisplayMirrorImage extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static and 0 until assigned; every instance reads the same values.
     */
    static int screenWidth;
    static int screenHeight;
    /**
     * Static and null until assigned, so it is shared by all instances and must be set before any
     * call on it.
     */
    public static ActionTracker tracker;
    static Animation showAnimation;
    // Typeface for custom fonts
    public static Typeface fontTypeface;
    public static int textColor;
    public static int shadowColor;
    public static int outlineColor;
    // Stroke width for outlined text
    public static int outlineWidth = 1;
    // Scaling factor for drawn text
    public static float textScale = 1.0F;
    public static android.support.v7.app.a actionBar;
    /**
     * Static, so these bitmaps are shared by every instance and stay reachable, with their pixel
     * memory, after the activity is destroyed, until the fields are reassigned or cleared.
     */
    public static Bitmap originalBitmap;
    public static Bitmap filteredBitmap;
    /**
     * Static and 0 by default, unlike currentMode, which starts at -1.
     */
    public static int mirrorMode;
    /**
     * Starts at -1 while lastMode starts at 0, so the two differ before either is assigned.
     */
    static int currentMode = -1;
    LinearLayout bottomLeftMenu;
    LinearLayout bottomRightMenu;
    LinearLayout horizontal0;
    LinearLayout vertical;
    CustomButton accept;
    CustomButton cancel;
    CustomButton done;
    CustomButton floatbutton;
    CustomButton actionsButton;
    CustomButton textsButton;
    CustomButton stickersButton;
    CustomButton blurButton;
    CustomButton maskButton;
    CustomButton returnBtn;
    ImageView bottomRightOption;
    ImageView bottomMiddleOption;
    ImageView topRightOption;
    ImageView topLeftOption;
    ImageView sparkleImage;
    ImageView glowImage;
    ImageView frameImage;
    ImageView tintImage;
    ImageView shadowImage;
    ImageView cornerImage;
    ImageView topMiddleOption;
    ImageView borderImage;
    ImageView stripeImage;
    ImageView drawEraseImage;
    ImageView drawImage;
    ImageView drawBrushImage;
    ImageView bottomLeftViewImage;
    ImageView bottomMiddleViewImage;
    ImageView frameItem;
    ImageView thumbView;
    ImageView topRightViewImage;
    ImageView stickerImage;
    ImageView stickerTappedImage;
    ImageView tintItem;
    ImageView stripeItem;
    ImageView cornerItem;
    ImageView blurImage;
    ImageView brushImage;
    ImageView eraseImage;
    ImageView redoImage;
    ImageView undoImage;
    ImageView glowItem;
    ImageView shadowItem;
    ImageView borderItem;
    ImageView sparkleItem;
    ImageView sepiaFilterItem;
    ImageView topLeftViewImage;
    ImageView topMiddleViewImage;
    ImageView drawOkImage;
    ImageView drawPreEraseImage;
    ImageView drawPreBrushImage;
    ImageView fontSizeImage;
    ImageView fontBoldImage;
    ImageView fontShadowImage;
    ImageView fontOutlineImage;
    ImageView fontUnderlineImage;
    ImageView textOkImage;
    ImageView fontColorImage;
    ImageView fontSpaceImage;
    ImageView fontFontImage;
    ImageView overlayItem;
    ImageView motionBlurItem;
    ImageView radialBlurItem;
    ImageView noFilterItem;
    ImageView correctItem;
    ImageView increaseItem;
    ImageView setGrayScaleItem;
    ImageView setColorAccentItem;
    ImageView setOldPhotoItem;
    ImageView setBlurFilterItem;
    ImageView setSharpenFilterItem;
    ImageView solarizeFilterItem;
    ImageView pixelateFilterItem;
    ImageView embossFilterItem;
    ImageView setInvertColorsItem;
    ImageView setVignetteEffectItem;
    ImageView setCrosshatchEffectItem;
    ImageView setCGAColorspaceEffectItem;
    ImageView setBlackAndWhiteEffectItem;
    ImageView setBoxBlurEffectItem;
    ImageView bottomLeftCornerViewImage;
    ImageView stickerLeftImage;
    ImageView stickerSaveImage;
    ImageView textPriTypefaceImage;
    ImageView filterAlphaImage;
    ImageView textSecondaryTypefaceImage;
    ImageView textAlignImage;
    ImageView backStickerImage;
    ImageView bottomRightViewImage;
    ImageView stickerFlipImage;
    ImageView stickerRotateImage;
    ImageView tappedFinalImage;
    ImageView revertImage;
    ImageView saveImage;
    ImageView mirrorVerticalImage;
    ImageView mirrorHorizontalImage;
    ImageView restoreImage;
    ImageView spacingItem;
    ImageView backFrameImage;
    ImageView backDrawImage;
    ImageView backMainImage;
    ImageView backRightImage;
    ImageView drawColorItem;
    ImageView horizontalImageFirst;
    ImageView horizontalImageSecond;
    ImageView altPreviewLeft;
    ImageView altPreviewRight;
    ImageView helloImage;
    ImageView helloSmallImage;
    ImageView previewImage1;
    ImageView previewImage2;
    ImageView previewImage3;
    ImageView previewImage4;
    ImageView previewImage5;
    ImageView previewImage6;
    ImageView previewImage7;
    ImageView previewImage8;
    ImageView previewImage9;
    ImageView previewImage10;
    ImageView previewImage11;
    ImageView previewImage12;
    ImageView previewImage13;
    ImageView previewImage14;
    ImageView previewImage15;
    ImageView previewImage16;
    ImageView previewImage17;
    ImageView previewImage18;
    ImageView previewImage19;
    ImageView previewImage20;
    ImageView previewImage21;
    ImageView previewImage22;
    ImageView previewImage23;
    ImageView previewImage24;
    ImageView previewImage25;
    ImageView previewImage26;
    FrameLayout.LayoutParams layoutParams;
    ImageView previewImage27;
    ImageView previewImage28;
    ImageView previewImage29;
    ImageView previewImage30;
    ImageView previewImage31;
    ImageView previewImage32;
    ImageView previewImage33;
    ImageView previewImage34;
    ImageView previewImage35;
    ImageView previewImage36;
    ImageView previewImage37;
    ImageView previewImage38;
    ImageView previewImage39;
    ImageView previewImage40;
    ImageView previewImage41;
    ImageView previewImage42;
    ImageView previewImage43;
    ImageView previewImage44;
    ImageView previewImage45;
    ImageView previewImage46;
    ImageView previewImage47;
    ImageView previewImage48;
    ImageView previewImage49;
    ImageView previewImage50;
    ImageView previewImage51;
    ImageView previewImage52;
    ImageView previewImage53;
    ImageView previewImage54;
    ImageView previewImage55;
    ImageView previewImage56;
    ImageView previewImage57;
    ImageView previewImage58;
    ImageView previewImage59;
    ImageView previewImage60;
    ImageView previewImage61;
    ImageView previewImage62;
    ImageView previewImage63;
    ImageView previewImage64;
    ImageView previewImage65;
    ImageView previewImage66;
    RelativeLayout canvasLayout0;
    RelativeLayout canvasLayout1;
    RelativeLayout canvasLayout2;
    RelativeLayout settingsPanel;
    RelativeLayout layoutOptionsPanel;
    RelativeLayout middlePanel;
    RelativeLayout spacingPanel;
    RelativeLayout framePanel;
    RelativeLayout cornerPanel;
    RelativeLayout shadowPanel;
    RelativeLayout sparklePanel;
    RelativeLayout mainPanel;
    RelativeLayout tintPanel;
    RelativeLayout stripePanel;
    RelativeLayout glowPanel;
    RelativeLayout dropShadowPanel;
    RelativeLayout stickerPanel;
    DisplayMetrics displayMetrics;
    boolean isHorizontally;
    boolean isVertically;
    boolean currentlyRotate;
    boolean currentlyFlip;
    ImageView thumbnailImage;
    /**
     * Unlike the matrices initialised further down, these four have no initialiser and stay null
     * until assigned, so they must be set before any method is called on them.
     */
    Matrix verticalFirstMatrix;
    Matrix verticalSecondMatrix;
    Matrix horizontalSecondMatrix;
    Matrix horizontalFirstMatrix;
    RelativeLayout mirrorOptionsPanel;
    RelativeLayout borderPanel;
    RelativeLayout rightPanel1;
    RelativeLayout actionsPanel;
    Animation rightDownAnim;
    Animation leftUpAnim;
    Animation downAnim;
    Animation upAnim;
    public int selectedIndex;
    private TextView titleTextView;
    private int lastWidth;
    private int lastHeight;
    private RelativeLayout loadingOverlay;
    private Gallery mainPicsSlider;
    private Dialog textDialog;
    private SharedPreferences preferences;
    private MirrorMainActivity mirrorMainActivity;
    private RelativeLayout leftPanel;
    private RelativeLayout optionsPanel;
    private HorizontalScrollView scrollView;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private LinearLayout toolbarPanel;
    Bitmap thumbnailBitmap;
    public Bitmap imageToEditBitmap;
    ImageFilter currentFilter;
    ImageView previewImage67;
    ImageView previewImage68;
    ImageView previewImage69;
    ImageView previewImage70;
    String[] fontNames;
    Bitmap bottomBitmap;
    Bitmap topBitmap;
    Bitmap leftBitmap;
    Bitmap borderBitmap;
    Bitmap original;
    LinearLayout filters;
    LinearLayout middle;
    LinearLayout bottom;
    private int fontIndex = 1;
    public int lastMode = 0;
    /**
     * A Matrix built with no arguments starts as the identity, so these and the touch matrices
     * below apply no transform until they are changed; they exist from construction and can be
     * modified in place.
     */
    Matrix secondHorizontalMatrix = new Matrix();
    Matrix firstHorizontalMatrix = new Matrix();
    Matrix savedHorizontalMatrix = new Matrix();
    Matrix savedVerticalMatrix = new Matrix();
    boolean mirroringSaved = false;
    /**
     * True from construction, so the activity counts as loading until code clears this flag.
     */
    private boolean isLoading = true;
    Matrix touchMatrix = new Matrix();
    Matrix savedTouchMatrix = new Matrix();
    Matrix secondTouchMatrix = new Matrix();
    Matrix secondSavedTouchMatrix = new Matrix();
    int touchMode = 0;
    /**
     * Both points exist from construction, so their coordinates can be set in place without a null
     * check.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Null until an event's data is stored here, so every read must allow for null.
     */
    float[] lastEvent = null;
    /**
     * Android's Matrix.getValues and setValues work on nine floats, the 3x3 matrix in row-major
     * order, so this array has length 9 and is allocated once, letting each read reuse it instead
     * of creating a new array.
     */
    float[] matrixValues = new float[9];
    boolean touchHandled = false;
    // Option identifiers, numbered 1 to 19
    public int firstOption = 1;
    public int secondOption = 2;
    public int thirdOption = 3;
    public int fourthOption = 4;
    public int fifthOption = 5;
    public int sixthOption = 6;
    public int seventhOption = 7;
    public int eighthOption = 8;
    public int ninthOption = 9;
    public int tenthOption = 10;
    public int eleventhOption = 11;
    public int twelfthOption = 12;
    public int thirteenthOption = 13;
    public int fourteenthOption = 14;
    public int fifteenthOption = 15;
    public int sixteenthOption = 16;
    public int seventeenthOption = 17;
    public int eighteenthOption = 18;
    public int nineteenthOption = 19;
    /**
     * Null until a mirrored result is stored here.
     */
    Bitmap mirroredBitmap = null;
}
