/*
 * Runs the photo-mirror editor screen. onCreate scales the chosen picture, binds every toolbar,
 * panel and choice view, and draws a first plain and mirrored pair. Each background choice calls a
 * show method that rebuilds firstBitmap and secondBitmap from sourceBitmap. It then calls a setup
 * method that puts the pair into either the horizontal or the vertical image-view pair and wires
 * drags that slide both images. Filter taps run FilterTask on the unfiltered pair, and
 * mirrorActive decides which view pair receives the result. Stickers, text, shapes, frames and
 * paper textures are layered over canvasLayout, whose drawing cache the Done item saves as a JPEG,
 * while mirrorMode records the open panel so Back can close one level at a time.
 */
package com.velradex.mirror.pip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velradex.mirror.pip.ads2.InterstitialManager;
import com.velradex.mirror.pip.effects.StickerHolderView;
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
import com.velradex.mirror.pip.tracking.ActionTracker;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Screen that shows the picked photo mirrored and lets the user lay stickers, shapes, frames,
 * paper textures, backgrounds, text and filters over it. It registers itself on the default
 * SharedPreferences in onCreate, so preference changes reach it while it is registered.
 *
 * Implementing the shared-preference listener interface lets an instance be registered to receive
 * a callback whenever a stored preference changes.
 */
public class DisplayMirrorImage extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Filled in onCreate from the default display's pixel size. They are static because
     * combineBitmaps is static and reads them. Every starting offset and drag limit of the mirror
     * images is also a fraction of these two values: on a 1080 x 1920 screen, for example, the
     * first horizontal image starts at -1080 / 3 = -360.
     */
    static int screenWidth;
    static int screenHeight;
    /**
     * Created in onCreate with canvasLayout. Because it is static, resetTracker and every
     * add...Overlay call use the tracker of the most recently created instance.
     */
    public static ActionTracker tracker;
    /**
     * Loaded in onCreate from slide_up and played on every panel that is being shown;
     * slideOutAnimation is its counterpart for panels being hidden.
     */
    static Animation showAnimation;
    // Typeface for custom fonts
    public static Typeface fontTypeface;
    public static int textColor;
    /**
     * shadowColor and outlineColor feed the shadow layer and the stroke paint when the text
     * dialog's OK button renders text. Both start at 0, which as an ARGB colour is fully
     * transparent, so while they hold 0 the shadow and the outline draw nothing visible.
     */
    public static int shadowColor;
    public static int outlineColor;
    // Stroke width for outlined text
    public static int outlineWidth = 1;
    // Scaling factor for drawn text
    public static float textScale = 1.0F;
    /**
     * Set in onCreate to the support action bar. Because it is static, it refers to the bar of the
     * most recently created instance.
     */
    public static ActionBar actionBar;
    /**
     * A 50 x 50 copy of R.drawable.image made in onCreate. FilterAdapter renders every preview
     * thumbnail except the first from it.
     */
    public static Bitmap originalBitmap;
    /**
     * Output slot of FilterAdapter.applyFilter. Each applyFilter call overwrites it and the very
     * next items.add reads it, so those two calls must stay in that order.
     */
    public static Bitmap filteredBitmap;
    /**
     * Static and 0 by default, the mode in which no panel is open.
     */
    public static int mirrorMode;
    /**
     * Colour of new text, white until the colour picker sets another.
     */
    static int selectedTextColor = Color.WHITE;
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
    ImageView verticalImageFirst;
    ImageView verticalImageSecond;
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
    RelativeLayout mirrorIconsPanel;
    RelativeLayout frameImagePanel;
    RelativeLayout capsPanel;
    RelativeLayout flowerPanel;
    RelativeLayout mainPanel;
    RelativeLayout effectsIconsPanel;
    RelativeLayout animalsPanel;
    RelativeLayout birthdayPanel;
    RelativeLayout dropShadowPanel;
    RelativeLayout lovePanel;
    DisplayMetrics displayMetrics;
    boolean isHorizontally;
    boolean isVertically;
    boolean currentlyRotate;
    boolean currentlyFlip;
    ImageView thumbnailImage;
    Matrix verticalFirstMatrix;
    Matrix verticalSecondMatrix;
    Matrix horizontalSecondMatrix;
    Matrix horizontalFirstMatrix;
    RelativeLayout mirrorOptionsPanel;
    RelativeLayout shapeIconsPanel;
    RelativeLayout rightPanel1;
    RelativeLayout actionsPanel;
    Animation rightDownAnim;
    Animation leftUpAnim;
    Animation downAnim;
    Animation upAnim;
    /**
     * Gallery position of the last filter tapped, set by setupGallery's item listener. Background
     * handlers re-run the filter at this position after rebuilding the pair, unless it is 0; it
     * also starts at 0.
     */
    public int selectedIndex;
    private TextView titleTextView;
    private int lastWidth;
    private int lastHeight;
    /**
     * Shown while the Done item saves the canvas and hidden again in saveBitmap's finally block.
     */
    private RelativeLayout loadingOverlay;
    private Gallery mainPicsSlider;
    /**
     * Rebuilt by every showTextDialog call; the OK handler dismisses it once the text sticker has
     * been added.
     */
    private Dialog textDialog;
    private SharedPreferences preferences;
    private LauncherActivity mirrorMainActivity;
    private RelativeLayout leftPanel;
    private RelativeLayout overlayIconsPanel;
    private HorizontalScrollView scrollView;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private LinearLayout toolbarPanel;
    Bitmap thumbnailBitmap;
    public Bitmap imageToEditBitmap;
    /**
     * Written repeatedly by the FilterAdapter constructor while thumbnails are rendered, so after
     * any adapter is built it holds the last filter in the list, an EmbossFilter.
     */
    ImageFilter currentFilter;
    ImageView previewImage67;
    ImageView previewImage68;
    ImageView previewImage69;
    ImageView previewImage70;
    /**
     * Labels for the font grid, assigned by the text icon handler. FontSpinnerAdapter reads
     * fontNames[position] and its switch covers positions 0 to 19, so the array length and that
     * switch go together.
     */
    String[] fontNames;
    /**
     * firstBitmap and secondBitmap are the current pair built by a show method. The setup methods
     * put them into the image views; FilterTask does not read them but reads firstUnfilteredBitmap
     * and secondUnfilteredBitmap instead.
     */
    Bitmap secondBitmap;
    Bitmap topBitmap;
    Bitmap firstBitmap;
    Bitmap borderBitmap;
    Bitmap original;
    LinearLayout filters;
    LinearLayout middle;
    LinearLayout bottom;
    /**
     * Current font choice from 1 to 20, always the grid position plus one. The grid listener,
     * onTextChanged and the OK handler each turn it into the same asset file.
     */
    private int fontIndex = 1;
    /**
     * Grid position of the highlighted font cell. It is used to clear that highlight when another
     * cell is tapped.
     */
    public int lastFontPosition = 0;
    /**
     * secondHorizontalMatrix and firstHorizontalMatrix are the image matrices of
     * horizontalImageSecond and horizontalImageFirst. The drag handlers rewrite them and apply
     * them after every touch event.
     */
    Matrix secondHorizontalMatrix = new Matrix();
    Matrix firstHorizontalMatrix = new Matrix();
    Matrix savedHorizontalMatrix = new Matrix();
    Matrix savedVerticalMatrix = new Matrix();
    boolean mirroringSaved = false;
    private boolean isLoading = true;
    Matrix touchMatrix = new Matrix();
    Matrix savedTouchMatrix = new Matrix();
    Matrix secondTouchMatrix = new Matrix();
    Matrix secondSavedTouchMatrix = new Matrix();
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float[] lastEvent = null;
    /**
     * Nine-entry scratch array filled by Matrix.getValues in every drag handler, which read only
     * MTRANS_X or MTRANS_Y from it. All handlers share it; touch events arrive one at a time on
     * the UI thread, so one handler never overwrites another's values mid-use.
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
    Bitmap mirroredBitmap = null;
    /**
     * Bottom-bar entry points. effectsIcon opens the effects panel, grungeIcon the paper
     * textures, stickerIcon the sticker rows and textIcon the text options.
     */
    LinearLayout effectsIcon, grungeIcon, stickerIcon, textIcon;
    /**
     * Each button is bound to the sticker-category id of its name.
     */
    CustomButton animalsButton, birthdayButton, capsButton, flowerButton, friendshipButton, hairButton, loveButton, mustacheButton, smileyButton, spectaclesButton;
    ImageView shapeView0, shapeView1, shapeView2, shapeView3, shapeView4, shapeView5, shapeView6, shapeView8, shapeView9, shapeView11, shapeView19, shapeView20,
            shapeView21, shapeView22, shapeView23, shapeView24, shapeView25, shapeView27, shapeView29, shapeView31, shapeView32;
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
     * frame drawable of the same number on frameImagePanel.
     */
    ImageView frameView0, frameView1, frameView2, frameView4, frameView5, frameView6, frameView7, frameView8, frameView9, frameView10,
            frameView11, frameView12, frameView13, frameView14, frameView20;
    /**
     * Background choices, bound in onCreate. The number selects both the show method that builds
     * the pair and the mirror layout used after it.
     */
    ImageView bgView0, bgView8, bgView11, bgView7, bgView6, bgView9, bgView14, bgView12, bgView4, bgView5, bgView1, bgView10, bgView3, bgView2, bgView13;
    /**
     * Panels toggled by the click handlers. The ten sticker panels, animalsPanel through
     * spectaclesPanel, are kept mutually exclusive by the category buttons: opening one hides the
     * other nine. Each holds the icons of its category.
     */
    RelativeLayout paperPanel, shapeImagePanel, frameIconsPanel, friendshipPanel, hairPanel, mustachePanel, smileyPanel, spectaclesPanel;
    /**
     * All four start false. shapesSelected is set by the shape-icon click and framesSelected
     * by the frame-icon click. The mirror and effects handlers read both flags to pick a branch.
     * effectsSelected is set by the effects click; after that, background clicks re-run the
     * selected filter.
     */
    boolean shapesSelected, framesSelected, effectsSelected, overlaySelected;
    /**
     * 1 while a shape, paper or frame layer is shown, 0 while it is hidden. The choice icons set
     * them; the panel handlers read them to pick a branch.
     */
    int shapeState, grungeState, frameState;
    /**
     * Index of the last sticker icon tapped, handed to the add...Overlay methods.
     */
    int optionIndex;
    /**
     * The last source picture the editor showed. A later opening without a new launcher pick
     * shows it again.
     */
    static Bitmap lastBitmap;
    /**
     * R.id.bts, shown together with the effects panel.
     */
    LinearLayout bottomBar;
    Animation slideLeftIn, slideRightOut;
    /**
     * Screen size from the resource metrics, set in onCreate beside the static pair.
     */
    int screenWidthPx, screenHeightPx;
    Matrix primaryMatrix;
    Matrix secondaryMatrix ;
    /**
     * normalView and mirrorView are never both visible. onCreate and every show method make one
     * VISIBLE and the other INVISIBLE, in step with mirrorActive.
     */
    RelativeLayout normalView;
    Animation slideOutAnimation;
    public static int shadowOffset;
    ImageView imageView;
    ImageView secondImageView;
    RelativeLayout canvasLayout;
    Animation layoutUpAnim;
    Animation layoutDownAnim;
    Animation stickersUpAnim;
    private TextView previewText;
    /**
     * Lets the grid's global layout listener highlight the first cell only once per dialog;
     * showTextDialog sets it true and the listener clears it.
     */
    private boolean firstLayout = true;
    /**
     * Last bitmap taken from canvasLayout's drawing cache by refreshDrawingCache; null until the
     * first refresh has run.
     */
    Bitmap drawingCache = null;
    /**
     * Divisors for the pieces the split show methods build. Dividing by HALF_HEIGHT, which is 1,
     * keeps the full height, so a 1125 x 1236 source becomes 562 x 1236 pieces, since 1125 / 2
     * truncates to 562.
     */
    private static final int HALF_WIDTH = 2;
    private static final int HALF_HEIGHT = 1;
    public static int currentPosition;
    static int lastPosition = -1;
    LinearLayout shapeIcon;
    LinearLayout frameIcon;
    Matrix firstMatrix;
    Matrix secondMatrix;
    Matrix leftMatrix;
    Matrix rightMatrix;
    RelativeLayout mirrorView;
    /**
     * The picture being edited, scaled in onCreate to screenWidth / 0.96 by screenHeight /
     * 1.55272727. Every show method rebuilds the pair from it, so it must be non-null before any
     * background is chosen.
     */
    public Bitmap sourceBitmap;
    String[] itemNames;
    /**
     * firstUnfilteredBitmap and secondUnfilteredBitmap are FilterTask's inputs. Each show method
     * points them at the pair it just built, and FilterTask never writes them, so a later filter
     * always starts from the unfiltered pair and filters do not stack.
     */
    Bitmap firstUnfilteredBitmap;
    Bitmap secondUnfilteredBitmap;
    Bitmap newBitmap;
    LinearLayout baseLayout;
    LinearLayout mirrorIcon;
    LinearLayout bottomRow;
    /**
     * True after a show method that works with the vertical image pair, false after one that works
     * with the horizontal pair. FilterTask.showResult reads it to choose which pair receives the
     * filtered bitmaps, so each show method's value must match the setup method its background
     * handler calls next.
     */
    boolean mirrorActive = false;
	LinearLayout topContainer;
	/**
	 * MATCH_PARENT in both directions. Each setup method creates a new one and gives it to both
	 * views of the pair it fills.
	 */
	FrameLayout.LayoutParams imageLayoutParams;
	/**
	 * Snapshots of the two horizontal matrices, taken on finger down and on a second finger down.
	 * Each move rebuilds the live matrix from its snapshot plus the whole drag, so earlier
	 * movement is never counted twice.
	 */
	Matrix savedFirstHorizontalMatrix = new Matrix();
	Matrix savedSecondHorizontalMatrix = new Matrix();
	/**
	 * bottomMatrix is the image matrix of verticalImageSecond and firstVerticalMatrix that of
	 * verticalImageFirst. savedBottomMatrix and savedFirstVerticalMatrix are their finger-down
	 * snapshots.
	 */
	Matrix bottomMatrix = new Matrix();
	Matrix firstVerticalMatrix = new Matrix();
	Matrix savedBottomMatrix = new Matrix();
	Matrix savedFirstVerticalMatrix = new Matrix();
	/**
	 * 1 while a one-finger drag is active, 0 otherwise. Lifting any pointer resets it, so after a
	 * second finger lifts, moves are ignored until a new first touch.
	 */
	int touchState = 0;
	/**
	 * startTouch is the drag's reference point in view coordinates, and moves are measured from
	 * it. firstTouch records the finger-down point, but only in the handlers of the first image of
	 * each pair.
	 */
	PointF startTouch = new PointF();
	PointF firstTouch = new PointF();
	float[] gestureValuesCache = null;
	private RelativeLayout stickerCategoriesPanel;
	ImageView previewImage;
	/**
	 * Panel codes stored in mirrorMode. They are all distinct and none is 0, so onBackPressed's
	 * chain of equality tests matches at most one branch, and 0 means no panel is open. modeSave
	 * marks a save in progress.
	 */
	public int modeShapeIcons = 1;
	public int modeEffectsIcons = 2;
	public int modeOverlayIcons = 3;
	public int modeFrameIcons = 5;
	public int modeMirrorIcons = 7;
	public int modeAnimals = 8;
	public int modeBirthday = 9;
	public int modeStickerCategories = 10;
	public int modeCaps = 11;
	public int modeFlower = 12;
	public int modeFriendship = 13;
	public int modeHair = 14;
	public int modeLove = 15;
	public int modeMustache = 16;
	public int modeSmiley = 17;
	public int modeSpectacles = 18;
	public int modeSave = 19;
	private Gallery filterGallery;
	/**
	 * Set true by the first FilterAdapter that is built and never set back to false.
	 */
	boolean galleryReady;
	/**
	 * Spinner dialog shown by FilterTask.onPreExecute and dismissed in showResult.
	 */
	private LoadingDialog progressDialog;
	/**
	 * A 50 x 50 copy of R.drawable.noeffects made in onCreate. FilterAdapter renders only the
	 * first thumbnail, the BrightnessFilter one, from it.
	 */
	Bitmap baseBitmap;
	ImageView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_display_mirror_image);
        // image1 and image2 are the horizontal pair, filled by setupHorizontalMirrors and
        // setupHorizontalMirrorsAlt. image3 and image4 are the vertical pair, filled by
        // setupVerticalMirrors and the two initMirrorImages methods.
        horizontalImageFirst = (ImageView) findViewById(R.id.image1);
        horizontalImageSecond = (ImageView) findViewById(R.id.image2);
        verticalImageFirst = (ImageView) findViewById(R.id.image3);
        verticalImageSecond = (ImageView) findViewById(R.id.image4);

        // Only looked up here. Their click listeners are attached inside the frame icon handler,
        // so the frame choices do nothing until the frame panel has been opened once.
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

        // mirrorIcon opens the mirror-layout panel, shapeIcon the shapes, and frameIcon, bound a
        // few lines below, the frames.
        mirrorIcon = (LinearLayout) findViewById(R.id.mirror_icon);
        shapeIcon = (LinearLayout) findViewById(R.id.shape_icon);
        // The ten sticker category buttons. Each one's handler looks up its row's icons and
        // attaches their listeners on every tap. setOnClickListener replaces a view's previous
        // listener, so repeated taps do not stack handlers.
        animalsButton = (CustomButton) findViewById(R.id.animals);
        birthdayButton = (CustomButton) findViewById(R.id.birthday);
        capsButton = (CustomButton) findViewById(R.id.caps);
        flowerButton = (CustomButton) findViewById(R.id.flower);
        friendshipButton = (CustomButton) findViewById(R.id.friendship);
        hairButton = (CustomButton) findViewById(R.id.hair);
        loveButton = (CustomButton) findViewById(R.id.love);
        mustacheButton = (CustomButton) findViewById(R.id.mustache);
        smileyButton = (CustomButton) findViewById(R.id.smiley);
        spectaclesButton = (CustomButton) findViewById(R.id.spectacles);

        frameIcon = (LinearLayout) findViewById(R.id.frame_icon);

        effectsIcon = (LinearLayout) findViewById(R.id.effects_icon);
        grungeIcon = (LinearLayout) findViewById(R.id.grungeeffects);
        stickerIcon = (LinearLayout) findViewById(R.id.stickerffects);
        textIcon = (LinearLayout) findViewById(R.id.textffects);

        // onBackPressed makes scrollView visible again whenever it closes a panel opened from the
        // strip.
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        normalView = (RelativeLayout) findViewById(R.id.relative_1);
        mirrorView = (RelativeLayout) findViewById(R.id.relative_2);
        canvasLayout = (RelativeLayout) findViewById(R.id.relative_save);
        mirrorIconsPanel = (RelativeLayout) findViewById(R.id.relative_mirroricons);
        overlayIconsPanel = (RelativeLayout) findViewById(R.id.relative_overlay);
        mainPanel = (RelativeLayout) findViewById(R.id.relative_main2);
        // stickerCategoriesPanel replaces mainPanel while stickers are being chosen. The sticker
        // icon swaps them, and onBackPressed's modeStickerCategories branch swaps them back.
        stickerCategoriesPanel = (RelativeLayout) findViewById(R.id.relative_main5);
        shapeIconsPanel = (RelativeLayout) findViewById(R.id.relative_shapeicons);

        animalsPanel = (RelativeLayout) findViewById(R.id.relative_animalsicons);
        birthdayPanel = (RelativeLayout) findViewById(R.id.relative_birthdayicons);
        capsPanel = (RelativeLayout) findViewById(R.id.relative_capsicons);
        flowerPanel = (RelativeLayout) findViewById(R.id.relative_flower);
        friendshipPanel = (RelativeLayout) findViewById(R.id.relative_friendsicons);
        hairPanel = (RelativeLayout) findViewById(R.id.relative_hairicons);
        lovePanel = (RelativeLayout) findViewById(R.id.relative_loveicons);
        mustachePanel = (RelativeLayout) findViewById(R.id.relative_mustacheicons);
        smileyPanel = (RelativeLayout) findViewById(R.id.relative_smile);
        spectaclesPanel = (RelativeLayout) findViewById(R.id.relative_spactcles);
        bottomBar = (LinearLayout) findViewById(R.id.bts);

        //Animations

        slideLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
        slideRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
        LinearLayout saveButton = (LinearLayout) findViewById(R.id.save);
        LinearLayout wallpaperButton = (LinearLayout) findViewById(R.id.wall);

        shapeImagePanel=(RelativeLayout)findViewById(R.id.relative_shape);
        paperPanel = (RelativeLayout) findViewById(R.id.relative_grunge);
        preferences = PreferenceManager.getDefaultSharedPreferences(DisplayMirrorImage.this);
        preferences.registerOnSharedPreferenceChangeListener(DisplayMirrorImage.this);

        frameIconsPanel = (RelativeLayout) findViewById(R.id.relative_frameicons);
        frameImagePanel = (RelativeLayout) findViewById(R.id.relative_frame);
        effectsIconsPanel = (RelativeLayout) findViewById(R.id.relative_effectsicons);

        GridView optionsGrid = (GridView) findViewById(R.id.options_grid);
        // loadingOverlay covers the screen during a save. filterGallery must be bound before any
        // FilterAdapter is built, because the adapter's constructor changes its visibility.
        loadingOverlay = (RelativeLayout) findViewById(R.id.loading);
        filterGallery = (Gallery) findViewById(R.id.galleryFilter);
        DisplayMetrics metrics = new DisplayMetrics();
        // Pixel size of the default display. The static values set here, not screenWidthPx and
        // screenHeightPx, are the ones the scaling, combining and drag code reads; on a 1080 x
        // 1920 display, for example, combineBitmaps later builds 1080 x 1920 bitmaps.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayMirrorImage.screenHeight = metrics.heightPixels;
        DisplayMirrorImage.screenWidth = metrics.widthPixels;
        // The tracker is built with canvasLayout, looked up above, and it is reset whenever text
        // entry starts or a mirror image is touched.
        tracker = new ActionTracker(getApplicationContext(), canvasLayout);
        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the Up button is
        // only enabled when a bar exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Photo Mirror");
        actionBar = getSupportActionBar();

        displayMetrics = getResources().getDisplayMetrics();
        //Set the Screen Height and Width
        screenWidthPx = displayMetrics.widthPixels;
        screenHeightPx = displayMetrics.heightPixels;
        //Sets the bitmap according to the usecase .. Whether from launcher activity or send to background from other activity
        Bitmap defaultBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.image);
        // This local shadows the baseBitmap field, which is why the scaled copies below are stored
        // through this.baseBitmap.
        Bitmap baseBitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.noeffects);
        // Both arms build the same two thumbnails and differ only in where sourceBitmap comes
        // from. Without a new pick from the launcher, the editor shows lastBitmap again. With one,
        // it takes LauncherActivity.pickedBitmap, remembers it in lastBitmap and clears
        // AppPaths.fromLauncher, so the next opening without a pick falls into the first arm.
        if(!AppPaths.fromLauncher){
            try {
                // If scaling throws, the error is printed and the assignment never happens, so
                // originalBitmap keeps whatever it held before.
                originalBitmap = Bitmap.createScaledBitmap(defaultBitmap, 50,50,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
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
            lastBitmap = this.sourceBitmap;
            AppPaths.fromLauncher = false;
        }
        //Animation for bottom View Components
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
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

        // The editor starts on normalView with mirrorActive still false, matching the horizontal
        // pair that setupHorizontalMirrors fills at the end of this setup.
        normalView.setVisibility(View.VISIBLE);
        mirrorView.setVisibility(View.INVISIBLE);
        try{
            // Scales the picture slightly beyond the screen size. On a 1080 x 1920 display it
            // becomes (int)(1080 / 0.96) = 1125 by (int)(1920 / 1.55272727) = 1236 pixels. If
            // scaling throws, the error is printed and sourceBitmap keeps its previous value.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(DisplayMirrorImage.screenWidth/0.96), (int)(DisplayMirrorImage.screenHeight/1.55272727), true);
        }catch(Exception e){e.printStackTrace();}
        // firstUnfilteredBitmap points at sourceBitmap itself and secondUnfilteredBitmap at the
        // mirrored copy below. These are what the first FilterTask filters if effects are used
        // before any background is chosen.
        firstUnfilteredBitmap = sourceBitmap;
        progressDialog = new LoadingDialog(DisplayMirrorImage.this, R.mipmap.dailog_spinner);
        //Matrix for performing mirroring
        float vertical = 1;
        float horizontal = -1;
        primaryMatrix = new Matrix();
        // A scale of (1, 1) is the identity, so firstBitmap has the same size and pixels as
        // sourceBitmap.
        primaryMatrix.postScale(1,vertical);
        // sourceBitmap must be non-null here: getWidth is called on it directly, outside any try
        // block.
        firstBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), primaryMatrix, true);
        secondaryMatrix = new Matrix();
        // A scale of (-1, 1) mirrors the picture left to right, so secondBitmap is sourceBitmap's
        // mirror image at the same size.
        secondaryMatrix.preScale(horizontal,vertical);
        secondBitmap= Bitmap.createBitmap(sourceBitmap,0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight(),secondaryMatrix,true);
        // secondUnfilteredBitmap and secondBitmap refer to the same object.
        secondUnfilteredBitmap = secondBitmap;
        // Called only once sourceBitmap, firstBitmap and secondBitmap have all been built above.
        setupHorizontalMirrors();
        //Options on clicked to show and hide the bottom View Elements
        mirrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mirror-layout panel. Whichever branch runs, effectsIconsPanel,
                // shapeIconsPanel, frameIconsPanel and overlayIconsPanel end hidden and
                // mirrorIconsPanel ends shown. The flags and the shape and frame states only change
                // the order of the hide steps. The four tests cover every combination of the two
                // flags, so exactly one branch runs.
                mirrorMode = modeMirrorIcons;
                //Show the panel of mirror icons
                if (shapesSelected==false&&framesSelected==false) {
                    // Each hide step tests visibility first, so only a panel that is actually
                    // showing plays the slide-out animation.
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    mirrorIconsPanel.setVisibility(View.VISIBLE);
                    // mirrorIconsPanel is shown and animated even if it was already visible, so a
                    // second click replays the slide-up.
                    mirrorIconsPanel.startAnimation(showAnimation);

                } else if (shapesSelected==true&&framesSelected==true) {
                    // Both flags set: the same four panels are hidden, starting with the frame
                    // panel.
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    mirrorIconsPanel.setVisibility(View.VISIBLE);
                    mirrorIconsPanel.startAnimation(showAnimation);
                } else if (shapesSelected==true) {
                    // shapeState only changes the order of the hide steps here, not which panels
                    // end hidden.
                    if(shapeState ==0) {
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                            effectsIconsPanel.setVisibility(View.INVISIBLE);
                            effectsIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        mirrorIconsPanel.setVisibility(View.VISIBLE);
                        mirrorIconsPanel.startAnimation(showAnimation);
                    }else{
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                            effectsIconsPanel.setVisibility(View.INVISIBLE);
                            effectsIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        mirrorIconsPanel.setVisibility(View.VISIBLE);
                        mirrorIconsPanel.startAnimation(showAnimation);
                    }

                } else if (framesSelected==true) {
                    // frameState, like shapeState in the branch above, only changes the order of
                    // the hides.
                    if(frameState ==0) {
                        if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                            effectsIconsPanel.setVisibility(View.INVISIBLE);
                            effectsIconsPanel.startAnimation(slideOutAnimation);
                        }

                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        mirrorIconsPanel.setVisibility(View.VISIBLE);
                        mirrorIconsPanel.startAnimation(showAnimation);
                    }else{
                        if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                            effectsIconsPanel.setVisibility(View.INVISIBLE);
                            effectsIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        mirrorIconsPanel.setVisibility(View.VISIBLE);
                        mirrorIconsPanel.startAnimation(showAnimation);
                    }

                }

            }
        });
        // Opens the animal sticker row (animalsPanel) and hides the other nine sticker panels. The
        // mirror-layout, shape, frame, effects and paper panels are left as they are.
        animalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the open row, so Back closes animalsPanel and then steps to
                // modeStickerCategories.
                mirrorMode = modeAnimals;
                // The ten animal views are looked up again on every tap; the sticker icon handler
                // looks them up and wires them the same way.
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

                // animalsPanel is shown and animated even when it is already visible. Then each of
                // the other nine rows that is visible slides out; rows already hidden are left
                // alone.
                animalsPanel.setVisibility(View.VISIBLE);
                animalsPanel.startAnimation(showAnimation);
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
                animalView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indices run 0 to 9 by the icon's position, as addAnimalOverlay expects.
                        // optionIndex is one shared field, written before each call, so after any
                        // sticker tap it holds the last index used in any category.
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
                // Worked example of the index mapping: animal_4 passes 2, and addAnimalOverlay's
                // case 2 decodes R.drawable.animal5. The view number, index and drawable number
                // all differ, so a new icon needs all three matched by hand.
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
        // Opens the birthday row (birthdayPanel) with the same show-then-hide pattern as the animal
        // button.
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeBirthday closes birthdayPanel and steps to modeStickerCategories.
                mirrorMode = modeBirthday;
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

                birthdayPanel.setVisibility(View.VISIBLE);
                birthdayPanel.startAnimation(showAnimation);
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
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
                // birthday_7 passes 5, and addBirthdayOverlay's case 5 decodes
                // R.drawable.birthday8.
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
        // Opens the caps row (capsPanel). Here each index equals the number in the cap id, 0 to
        // 9.
        capsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeCaps closes capsPanel and returns to the category level.
                mirrorMode = modeCaps;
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

                capsPanel.setVisibility(View.VISIBLE);
                capsPanel.startAnimation(showAnimation);
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
                // cap_0 passes 0, which addCapOverlay decodes as R.drawable.cap1, so each cap
                // drawable number is one above the index.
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

        // Opens the flower row (flowerPanel).
        flowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeFlower closes flowerPanel and returns to the category level.
                mirrorMode = modeFlower;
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

                flowerPanel.setVisibility(View.VISIBLE);
                flowerPanel.startAnimation(showAnimation);
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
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
                // flower_5 passes 3, which addFlowerOverlay's case 3 turns into
                // R.drawable.flowericon6.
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
        // Opens the friendship row (friendshipPanel).
        friendshipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeFriendship closes friendshipPanel and returns to the category level.
                mirrorMode = modeFriendship;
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

                friendshipPanel.setVisibility(View.VISIBLE);
                friendshipPanel.startAnimation(showAnimation);
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
                // friend_1 passes 0, and addFriendshipOverlay decodes R.drawable.friendship2 for
                // it, so the indices run one below the view numbers and the drawables one above
                // them.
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
        // Opens the hair row (hairPanel). Taps here go to addHairOverlay.
        hairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeHair closes hairPanel and returns to the category level.
                mirrorMode = modeHair;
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

                hairPanel.setVisibility(View.VISIBLE);
                hairPanel.startAnimation(showAnimation);
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
                // hair_0 passes 0, which addHairOverlay maps to R.drawable.hairimage1; the
                // drawable number is always the index plus one.
                hairView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =0;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =1;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =2;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =3;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =4;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =5;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =6;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =7;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =8;
                        addHairOverlay(optionIndex);
                    }
                });
                hairView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionIndex =9;
                        addHairOverlay(optionIndex);
                    }
                });



            }
        });
        // Opens the love row (lovePanel).
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeLove closes lovePanel and returns to the category level.
                mirrorMode = modeLove;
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

                lovePanel.setVisibility(View.VISIBLE);
                lovePanel.startAnimation(showAnimation);
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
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
                // love_8 passes 7, and addLoveOverlay's case 7 decodes R.drawable.love9.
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
        // Opens the mustache row (mustachePanel). Here each index equals the number in the mustache
        // id.
        mustacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeMustache closes mustachePanel and returns to the category level.
                mirrorMode = modeMustache;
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

                mustachePanel.setVisibility(View.VISIBLE);
                mustachePanel.startAnimation(showAnimation);
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
                }
                // mustache_0 passes 0, and addMustacheOverlay decodes R.drawable.mustach1; each
                // drawable number is the index plus one.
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
        // Opens the smiley row (smileyPanel).
        smileyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeSmiley closes smileyPanel and returns to the category level.
                mirrorMode = modeSmiley;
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

                smileyPanel.setVisibility(View.VISIBLE);
                smileyPanel.startAnimation(showAnimation);
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(spectaclesPanel.getVisibility()==View.VISIBLE){
                    spectaclesPanel.setVisibility(View.INVISIBLE);
                    spectaclesPanel.startAnimation(slideOutAnimation);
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
                // smile_5 passes 4, and addSmileyOverlay's case 4 decodes R.drawable.smily6.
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
        // Opens the spectacles row (spectaclesPanel). Each index equals the number in the id.
        spectaclesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeSpectacles closes spectaclesPanel and returns to the category level.
                mirrorMode = modeSpectacles;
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

                spectaclesPanel.setVisibility(View.VISIBLE);
                spectaclesPanel.startAnimation(showAnimation);
                if(capsPanel.getVisibility()==View.VISIBLE){
                    capsPanel.setVisibility(View.INVISIBLE);
                    capsPanel.startAnimation(slideOutAnimation);
                }
                if(animalsPanel.getVisibility()==View.VISIBLE){
                    animalsPanel.setVisibility(View.INVISIBLE);
                    animalsPanel.startAnimation(slideOutAnimation);
                }
                if(birthdayPanel.getVisibility()==View.VISIBLE){
                    birthdayPanel.setVisibility(View.INVISIBLE);
                    birthdayPanel.startAnimation(slideOutAnimation);
                }
                if(flowerPanel.getVisibility()==View.VISIBLE){
                    flowerPanel.setVisibility(View.INVISIBLE);
                    flowerPanel.startAnimation(slideOutAnimation);
                }
                if(friendshipPanel.getVisibility()==View.VISIBLE){
                    friendshipPanel.setVisibility(View.INVISIBLE);
                    friendshipPanel.startAnimation(slideOutAnimation);
                }
                if(hairPanel.getVisibility()==View.VISIBLE){
                    hairPanel.setVisibility(View.INVISIBLE);
                    hairPanel.startAnimation(slideOutAnimation);
                }
                if(lovePanel.getVisibility()==View.VISIBLE){
                    lovePanel.setVisibility(View.INVISIBLE);
                    lovePanel.startAnimation(slideOutAnimation);
                }
                if(mustachePanel.getVisibility()==View.VISIBLE){
                    mustachePanel.setVisibility(View.INVISIBLE);
                    mustachePanel.startAnimation(slideOutAnimation);
                }
                if(smileyPanel.getVisibility()==View.VISIBLE){
                    smileyPanel.setVisibility(View.INVISIBLE);
                    smileyPanel.startAnimation(slideOutAnimation);
                }
                // Taps in this row go to addMiscOverlay, whose case 0 decodes R.drawable.s1.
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
        // Opens the shape panel (shapeIconsPanel) and marks shapesSelected.
        shapeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeShapeIcons closes shapeIconsPanel.
                mirrorMode = modeShapeIcons;
                // The shape views are looked up and wired only here, so they have no listeners
                // until the shape icon has been tapped once.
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
                // mirror-layout and effects handlers take their shapesSelected branches.
                shapesSelected = true;
                // All three arms hide overlayIconsPanel, mirrorIconsPanel, frameIconsPanel and
                // effectsIconsPanel and then show shapeIconsPanel. Only the order of the hide steps
                // differs.
                if (!framesSelected) {
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    shapeIconsPanel.setVisibility(View.VISIBLE);
                    shapeIconsPanel.startAnimation(showAnimation);
                } else if (frameState == 0) {
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    shapeIconsPanel.setVisibility(View.VISIBLE);
                    shapeIconsPanel.startAnimation(showAnimation);
                } else {
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    shapeIconsPanel.setVisibility(View.VISIBLE);
                    shapeIconsPanel.startAnimation(showAnimation);
                }
                // shape_0 removes the shape. shapeImagePanel goes INVISIBLE, which keeps its
                // layout space, and shapeState returns to 0.
                shapeView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shapeImagePanel.setVisibility(View.INVISIBLE);
                        shapeState = 0;
                    }
                });
                // Each other shape sets shapeState to 1, shows shapeImagePanel and makes the
                // mipmap with its own number the panel's background, replacing the previous shape.
                shapeView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        // Opens the paper texture panel (overlayIconsPanel).
        grungeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeOverlayIcons closes overlayIconsPanel.
                mirrorMode = modeOverlayIcons;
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
                // Both arms hide effectsIconsPanel, frameIconsPanel, mirrorIconsPanel and
                // shapeIconsPanel and then show overlayIconsPanel.
                if (frameState == 0) {
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    overlayIconsPanel.setVisibility(View.VISIBLE);
                    overlayIconsPanel.startAnimation(showAnimation);
                } else {
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    overlayIconsPanel.setVisibility(View.VISIBLE);
                    overlayIconsPanel.startAnimation(showAnimation);
                }
                // overlay_0 hides paperPanel and sets grungeState to 0. Each other icon sets
                // grungeState to 1 and shows paperPanel with the paper drawable of its own number,
                // replacing the last one.
                overlayView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paperPanel.setVisibility(View.INVISIBLE);
                        grungeState = 0;
                    }
                });
                overlayView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        textIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text options are a dialog, not a panel, and the other panels close here, so
                // no panel is left open for Back.
                mirrorMode = 0;
                // Resets the tracker before the dialog opens, the same call onMirrorTouchStart
                // makes.
                DisplayMirrorImage.tracker.reset();
                if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                    shapeIconsPanel.setVisibility(View.INVISIBLE);
                    shapeIconsPanel.startAnimation(slideOutAnimation);
                }
                if(frameIconsPanel.getVisibility()==View.VISIBLE){
                    frameIconsPanel.setVisibility(View.INVISIBLE);
                    frameIconsPanel.startAnimation(slideOutAnimation);
                }
                if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                    overlayIconsPanel.setVisibility(View.INVISIBLE);
                    overlayIconsPanel.startAnimation(slideOutAnimation);
                }
                if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                    mirrorIconsPanel.setVisibility(View.INVISIBLE);
                    mirrorIconsPanel.startAnimation(slideOutAnimation);
                }
                if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                    effectsIconsPanel.setVisibility(View.INVISIBLE);
                    effectsIconsPanel.startAnimation(slideOutAnimation);
                }
                // Twenty entries, all with the same placeholder text. The array is assigned before
                // showTextDialog runs.
                fontNames = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
                        "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
                showTextDialog();
            }
        });
        // Sticker entry point. It swaps mainPanel for stickerCategoriesPanel and opens the animal
        // row.
        stickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeAnimals closes the animal row (animalsPanel), then
                // modeStickerCategories swaps back.
                mirrorMode = modeAnimals;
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
                // mainPanel goes GONE, so it stops taking layout space while the category row is
                // up; onBackPressed's modeStickerCategories branch reverses this.
                mainPanel.setVisibility(View.GONE);
                mainPanel.startAnimation(slideOutAnimation);
                stickerCategoriesPanel.setVisibility(View.VISIBLE);
                stickerCategoriesPanel.startAnimation(showAnimation);
                // Only animalsPanel is opened here. The other nine sticker panels are not hidden by
                // this handler.
                animalsPanel.setVisibility(View.VISIBLE);
                animalsPanel.startAnimation(showAnimation);
                if(frameIconsPanel.getVisibility()==View.VISIBLE){
                    frameIconsPanel.setVisibility(View.INVISIBLE);
                    frameIconsPanel.startAnimation(slideOutAnimation);
                }
                if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                    mirrorIconsPanel.setVisibility(View.INVISIBLE);
                    mirrorIconsPanel.startAnimation(slideOutAnimation);
                }
                if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                    effectsIconsPanel.setVisibility(View.INVISIBLE);
                    effectsIconsPanel.startAnimation(slideOutAnimation);
                }
                if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                    overlayIconsPanel.setVisibility(View.INVISIBLE);
                    overlayIconsPanel.startAnimation(slideOutAnimation);
                }
                if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                    shapeIconsPanel.setVisibility(View.INVISIBLE);
                    shapeIconsPanel.startAnimation(slideOutAnimation);
                }
                // These listeners duplicate the ones the animals button attaches, so animal taps
                // work whichever of the two opened the row.
                animalView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        // Opens the frame panel (frameIconsPanel) and marks framesSelected.
        frameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeFrameIcons closes the frame panel (frameIconsPanel).
                mirrorMode = modeFrameIcons;
                // Set before the branch and not cleared in this handler. From then on, the
                // mirror-layout and effects handlers take their framesSelected branches.
                framesSelected = true;
                // Both arms end with frameIconsPanel visible and the effects, mirror, overlay and
                // shape icon panels hidden. In the first arm it is made visible before the others
                // slide away, and its slide-up starts last.
                if (frameState == 0) {
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    frameIconsPanel.setVisibility(View.VISIBLE);
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    frameIconsPanel.startAnimation(showAnimation);
                } else {
                    if(effectsIconsPanel.getVisibility()==View.VISIBLE){
                        effectsIconsPanel.setVisibility(View.INVISIBLE);
                        effectsIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    frameIconsPanel.setVisibility(View.VISIBLE);
                    frameIconsPanel.startAnimation(showAnimation);
                }
                frameView0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // frame_0 clears the frame by setting frameState to 0 and hiding
                        // frameImagePanel, which keeps its layout space.
                        frameState = 0;
                        frameImagePanel.setVisibility(View.INVISIBLE);
                    }
                });
                frameView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every other frame sets frameState to 1, shows frameImagePanel and puts
                        // the frame drawable with the same number on it. A new choice replaces the
                        // previous one.
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame1);
                    }
                });
                frameView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame2);
                    }
                });
                frameView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame4);
                    }
                });
                frameView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame5);
                    }
                });
                frameView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame6);
                    }
                });
                frameView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame7);
                    }
                });
                frameView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame8);
                    }
                });
                frameView9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame9);
                    }
                });
                frameView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame10);
                    }
                });
                frameView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame11);
                    }
                });
                frameView12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame12);
                    }
                });
                frameView13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame13);
                    }
                });
                frameView14.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame14);
                    }
                });
                frameView20.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameState = 1;
                        frameImagePanel.setVisibility(View.VISIBLE);
                        frameImagePanel.setBackgroundResource(R.drawable.frame20);
                    }
                });
            }
        });
        // Opens the effects panel (effectsIconsPanel) together with bottomBar, then loads the
        // filter gallery.
        effectsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in modeEffectsIcons closes the effects panel (effectsIconsPanel).
                mirrorMode = modeEffectsIcons;
                // effectsSelected is only ever set to true in this class, so once effects have
                // been opened every background click goes on to test selectedIndex.
                effectsSelected = true;
                // Every branch shows effectsIconsPanel and bottomBar and hides shapeIconsPanel,
                // frameIconsPanel, overlayIconsPanel and mirrorIconsPanel. The flags and states
                // only change the order of these steps.
                if (!shapesSelected && !framesSelected) {
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                    // bottomBar and effectsIconsPanel are shown after the hide steps in this arm
                    // and before them in the other arms; the end state is the same.
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(showAnimation);
                    effectsIconsPanel.setVisibility(View.VISIBLE);
                    effectsIconsPanel.startAnimation(showAnimation);
                } else if (shapesSelected && framesSelected) {
                    effectsIconsPanel.setVisibility(View.VISIBLE);
                    effectsIconsPanel.startAnimation(showAnimation);
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(showAnimation);
                    if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                        shapeIconsPanel.setVisibility(View.INVISIBLE);
                        shapeIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(frameIconsPanel.getVisibility()==View.VISIBLE){
                        frameIconsPanel.setVisibility(View.INVISIBLE);
                        frameIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                        overlayIconsPanel.setVisibility(View.INVISIBLE);
                        overlayIconsPanel.startAnimation(slideOutAnimation);
                    }
                    if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                        mirrorIconsPanel.setVisibility(View.INVISIBLE);
                        mirrorIconsPanel.startAnimation(slideOutAnimation);
                    }
                } else if (shapesSelected) {
                    if (shapeState == 0) {
                        effectsIconsPanel.setVisibility(View.VISIBLE);
                        effectsIconsPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                            mirrorIconsPanel.setVisibility(View.INVISIBLE);
                            mirrorIconsPanel.startAnimation(slideOutAnimation);
                        }
                    } else {
                        effectsIconsPanel.setVisibility(View.VISIBLE);
                        effectsIconsPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                            mirrorIconsPanel.setVisibility(View.INVISIBLE);
                            mirrorIconsPanel.startAnimation(slideOutAnimation);
                        }
                    }
                } else if (framesSelected) {
                    if (frameState == 0) {
                        effectsIconsPanel.setVisibility(View.VISIBLE);
                        effectsIconsPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                            mirrorIconsPanel.setVisibility(View.INVISIBLE);
                            mirrorIconsPanel.startAnimation(slideOutAnimation);
                        }
                    } else {
                        effectsIconsPanel.setVisibility(View.VISIBLE);
                        effectsIconsPanel.startAnimation(showAnimation);
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBar.startAnimation(showAnimation);
                        if(shapeIconsPanel.getVisibility()==View.VISIBLE){
                            shapeIconsPanel.setVisibility(View.INVISIBLE);
                            shapeIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(frameIconsPanel.getVisibility()==View.VISIBLE){
                            frameIconsPanel.setVisibility(View.INVISIBLE);
                            frameIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(overlayIconsPanel.getVisibility()==View.VISIBLE){
                            overlayIconsPanel.setVisibility(View.INVISIBLE);
                            overlayIconsPanel.startAnimation(slideOutAnimation);
                        }
                        if(mirrorIconsPanel.getVisibility()==View.VISIBLE){
                            mirrorIconsPanel.setVisibility(View.INVISIBLE);
                            mirrorIconsPanel.startAnimation(slideOutAnimation);
                        }
                    }
                }
                // setupGallery builds a new FilterAdapter on each click, so all 24 preview
                // thumbnails are rendered again before this click returns.
                setupGallery();
            }
        });
        // Each background re-applies the active filter when effects are on and a filter other than the first is selected
        bgView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first two arms do the same thing; the third also re-runs the filter at
                // selectedIndex. In that arm, FilterTask.execute only schedules the work, and
                // setupHorizontalMirrors then puts the unfiltered pair on screen at once. The
                // task's result is delivered later on the UI thread and replaces both images, so
                // the filtered pair is what stays visible.
                if (!effectsSelected) {
                    showOriginalNoFlip();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    showOriginalNoFlip();
                    setupHorizontalMirrors();
                } else {
                    showOriginalNoFlip();
                    // A fresh FilterAdapter is built only to look up the filter at selectedIndex.
                    // All 24 thumbnails are therefore rendered again, and filteredBitmap and
                    // currentFilter are overwritten. getItem returns null for a position past the
                    // last entry.
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupHorizontalMirrors();
                }
            }
        });
        bgView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 1 shows both images unflipped on normalView, keeps the shape and
                // frame flags, and reuses the horizontal pair's drags.
                if (!effectsSelected) {
                    showOriginalSwitched();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    showOriginalSwitched();
                    setupHorizontalMirrors();
                } else {
                    showOriginalSwitched();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupHorizontalMirrors();
                }
            }
        });
        bgView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backgrounds 2 to 7 and 11 set mirrorActive true and fill the vertical pair
                // through setupVerticalMirrors, so a filtered result also lands in
                // verticalImageFirst and verticalImageSecond.
                if (!effectsSelected) {
                    showSplitLeftRight();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showSplitLeftRight();
                    setupVerticalMirrors();
                } else {
                    showSplitLeftRight();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 3 builds the plain and mirrored halves in the opposite order to
                // background 2.
                if (!effectsSelected) {
                    showSplitRightLeft();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showSplitRightLeft();
                    setupVerticalMirrors();
                } else {
                    showSplitRightLeft();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 4 gives both images the same plain-then-mirrored composition.
                if (!effectsSelected) {
                    showSplitMirrorVertical();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showSplitMirrorVertical();
                    setupVerticalMirrors();
                } else {
                    showSplitMirrorVertical();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 5 pairs the full-size picture with a copy rotated 180 degrees.
                if (!effectsSelected) {
                    showFlipVertical();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showFlipVertical();
                    setupVerticalMirrors();
                } else {
                    showFlipVertical();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 6 puts the same unflipped picture in both vertical images.
                if (!effectsSelected) {
                    showIdentityPair();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showIdentityPair();
                    setupVerticalMirrors();
                } else {
                    showIdentityPair();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 7 mixes rotated, upside-down, mirrored and plain halves across the
                // two images.
                if (!effectsSelected) {
                    showSplitRotated180();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showSplitRotated180();
                    setupVerticalMirrors();
                } else {
                    showSplitRotated180();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 8 uses initMirrorImages, whose drags move both vertical images the
                // same way. Its second image starts at -screenHeight / 7.11666667 instead of
                // -screenHeight / 4.8.
                if (!effectsSelected) {
                    showSplitQuadrants();
                    initMirrorImages();
                } else if (selectedIndex == 0) {
                    showSplitQuadrants();
                    initMirrorImages();
                } else {
                    showSplitQuadrants();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    initMirrorImages();
                }
            }
        });
        bgView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 9 stays on normalView but fills the horizontal pair through
                // setupHorizontalMirrorsAlt, whose drags move both images the same way; here
                // secondBitmap is the mirrored image.
                if (!effectsSelected) {
                    showOriginalMirrored();
                    setupHorizontalMirrorsAlt();
                } else if (selectedIndex == 0) {
                    showOriginalMirrored();
                    setupHorizontalMirrorsAlt();
                } else {
                    showOriginalMirrored();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupHorizontalMirrorsAlt();
                }
            }
        });
        bgView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 10 is background 9 with the sides swapped and with the
                // opposite-motion drags of setupHorizontalMirrors.
                if (!effectsSelected) {
                    showOriginalMirroredLocal();
                    setupHorizontalMirrors();
                } else if (selectedIndex == 0) {
                    showOriginalMirroredLocal();
                    setupHorizontalMirrors();
                } else {
                    showOriginalMirroredLocal();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupHorizontalMirrors();
                }
            }
        });
        bgView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 11 fills the vertical pair with a mirrored-then-plain composition and
                // a rotated-then-upside-down one.
                if (!effectsSelected) {
                    showSplitVerticalFlip();
                    setupVerticalMirrors();
                } else if (selectedIndex == 0) {
                    showSplitVerticalFlip();
                    setupVerticalMirrors();
                } else {
                    showSplitVerticalFlip();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    setupVerticalMirrors();
                }
            }
        });
        bgView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backgrounds 12, 13 and 14 use initMirrorImagesAlt, whose offsets, limits and
                // drag directions match those of initMirrorImages.
                if (!effectsSelected) {
                    showSplitHorizontalFlip();
                    initMirrorImagesAlt();
                } else if (selectedIndex == 0) {
                    showSplitHorizontalFlip();
                    initMirrorImagesAlt();
                } else {
                    showSplitHorizontalFlip();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    initMirrorImagesAlt();
                }
            }
        });
        bgView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 13 puts an upside-down picture in the first image and an unflipped
                // one in the second.
                if (!effectsSelected) {
                    showFlipVerticalRotated();
                    initMirrorImagesAlt();
                } else if (selectedIndex == 0) {
                    showFlipVerticalRotated();
                    initMirrorImagesAlt();
                } else {
                    showFlipVerticalRotated();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    initMirrorImagesAlt();
                }
            }
        });
        bgView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background 14 is the reverse of background 13: unflipped first, upside-down
                // second.
                if (!effectsSelected) {
                    showFlipVerticalMirror();
                    initMirrorImagesAlt();
                } else if (selectedIndex == 0) {
                    showFlipVerticalMirror();
                    initMirrorImagesAlt();
                } else {
                    showFlipVerticalMirror();
                    ImageFilter item = (ImageFilter) new FilterAdapter(DisplayMirrorImage.this).getItem(selectedIndex);
                    new FilterTask(item).execute();
                    initMirrorImagesAlt();
                }
            }
        });

    }

	/**
	 * Builds and shows the text entry dialog. The user types text, picks a font from the grid and
	 * a colour from the picker. On OK the text is rendered into a bitmap and added to canvasLayout
	 * as a sticker. fontIndex and firstLayout are reset on each call, so every dialog starts on
	 * the first font. The colour in selectedTextColor is kept.
	 */
	void showTextDialog() {

		layoutUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.layout_up);
		layoutDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.layout_down);

		stickersUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.stickers_layout_up);

		firstLayout = true;
		fontIndex = 1;
        // Drops the previous dialog reference before building a new one, so every call gets fresh
        // views and listeners.
        textDialog = null;
		textDialog = new Dialog(this, R.style.DialogSlideAnim);
		// requestWindowFeature must run before setContentView, so the title bar is removed first.
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.text_dialog, null);
		textDialog.setContentView(view);
		// The window is pinned to the top of the screen and its default background is replaced by
		// a transparent one, so only the inflated layout is drawn.
		textDialog.getWindow().setGravity(Gravity.TOP);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Back closes the dialog without adding any text.
		textDialog.setCancelable(true);

        final EditText textInput = (EditText) textDialog
                .findViewById(R.id.text_enter);

		// previewText is a field, so the listeners below and the colour picker callback all update
		// the preview of the dialog shown last.
		previewText = (TextView) textDialog
				.findViewById(R.id.preview);

        // fontIndex was set to 1 a few lines up, so this branch always runs and the preview opens
        // in font1.
        if (fontIndex == 1) {
            fontTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/font1.TTF");
            previewText.setTypeface(fontTypeface);
		}
        // On every edit, the preview text is replaced, its typeface is re-created from fontIndex
        // and its colour is set from selectedTextColor, so a font or colour chosen before typing
        // still shows.
        textInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                previewText.setText("");
                previewText.setText(textInput.getText().toString());
                // This fontIndex-to-file table is repeated in the grid listener, the OK handler
                // and FontSpinnerAdapter.createView. All four must name the same file for each
                // index, or the preview, the grid label and the rendered sticker will disagree.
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
                            "fonts/font1.TTF");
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

                previewText.setTextColor(selectedTextColor);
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
                // static selectedTextColor, so it also applies to later dialogs.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(DisplayMirrorImage.this, selectedTextColor, false, new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(ColorPickerDialog colorPickerDialog, int color) {

                    selectedTextColor = color;
                    previewText.setTextColor(selectedTextColor);

                    }
                });

                colorPickerDialog.show();

            }
        });

        // Declared final so the layout and item listeners below can reach it.
        final GridView gridView = (GridView) textDialog.findViewById(R.id.gridView);

        // fontNames must already be assigned, as the text icon does before calling here. The
        // adapter draws each cell's label in that cell's own font.
        gridView.setAdapter(new FontSpinnerAdapter(this, R.layout.custom_spinner, fontNames));
        gridView.setSelected(true);

        // Highlight the first font once the grid has been laid out
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // onGlobalLayout runs after every layout pass of the grid, and firstLayout
                        // limits the first cell's highlight to the first pass. The listener stays
                        // registered and simply does nothing afterwards.
                        if (firstLayout) {
                            lastFontPosition = 0;
                            gridView.getChildAt(lastFontPosition).setBackgroundColor(
                                    ContextCompat.getColor(DisplayMirrorImage.this,R.color.Darkred));
                            firstLayout = false;
                        }
                    }
                });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Children are counted from the first visible cell; the last choice may be
                // scrolled out of view and have none.
                View lastChild = gridView.getChildAt(lastFontPosition - gridView.getFirstVisiblePosition());
                // Worked example: with lastFontPosition 5 and the first visible cell at position
                // 3, child index 2 is the old cell. If that cell is off screen, getChildAt returns
                // null and only the new cell is recoloured.
                if (lastChild != null) {
                    lastChild.setBackgroundColor(
                            ContextCompat.getColor(DisplayMirrorImage.this,
                                            R.color.colorPrimary));
                }
                // The tapped cell becomes the highlighted one, and its position plus one becomes
                // fontIndex in the branch below.
                lastFontPosition=position;
                view.setBackgroundColor(
                        ContextCompat.getColor(DisplayMirrorImage.this,R.color.Darkred));
                // Position 0 maps to fontIndex 1, and so on up to position 19 and fontIndex 20;
                // each position loads the same file the other three tables name for its index.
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


                // Reapplies selectedTextColor and redraws the preview with the new typeface.
                previewText.setTextColor(selectedTextColor);

                previewText.invalidate();
            }
        });


        ImageButton ok = (ImageButton) textDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// With empty text the dialog stays open and only a toast appears. Otherwise
				// mirrorMode returns to 0 and the text is rendered.
				String st = textInput.getText().toString();
                if (st.length() > 0) {
					mirrorMode = 0;
                    // The typeface is loaded again from fontIndex because fontTypeface is static
                    // and FontSpinnerAdapter.createView overwrites it each time it draws a grid
                    // cell, so it may no longer hold the chosen font.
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
					// The TextSticker is configured with the text, typeface, colour and textScale.
					// Only its width and height are used below, to size the bitmap and its layout
					// params.
					TextSticker ts = new TextSticker(
							getApplicationContext());
					ts.configure(st, fontTypeface, selectedTextColor, textScale);
					ts.setLayoutParams(new RelativeLayout.LayoutParams(ts.width,
							ts.height));
					canvasLayout.invalidate();
					textDialog.dismiss();

					System.gc();
					// A new ARGB_8888 bitmap starts fully transparent, so only the drawn text is
					// opaque in the sticker.
					Bitmap bitmap = Bitmap.createBitmap(ts.width, ts.height,
																Config.ARGB_8888);

					Canvas canvas = new Canvas(bitmap);
					Paint textPaint = new Paint();
					Paint strokePaint = new Paint();

					textPaint.setTypeface(fontTypeface);
					strokePaint.setTypeface(fontTypeface);

					// Both paints use a 100 px text size and centred alignment, so the fill and
					// the outline trace exactly the same glyph shapes.
					textPaint.setTextSize(100);
					strokePaint.setTextSize(100);

					textPaint.setAntiAlias(true);
					strokePaint.setAntiAlias(true);

					textPaint.setTextAlign(Align.CENTER);
					strokePaint.setTextAlign(Align.CENTER);
					textPaint.setColor(selectedTextColor);
					textPaint.setTextSize(100);

					// Shadow with radius 1.5 px, shifted shadowOffset px right and down, in
					// shadowColor; while shadowColor is 0 it is invisible.
					textPaint.setShadowLayer(1.5f, shadowOffset, shadowOffset,
							shadowColor);
					strokePaint.setStyle(Style.STROKE);
					// The stroke paint draws only outlines, outlineWidth px wide (1 by default),
					// in outlineColor.
					strokePaint.setStrokeWidth(outlineWidth);
					strokePaint.setColor(outlineColor);

					// Align.CENTER makes x the middle of the text, and y is the baseline, so most
					// of each glyph sits above the middle line. For a 600 x 200 bitmap, x = 300
					// and the baseline is at y = 100.
					canvas.drawText(st, canvas.getWidth() / 2,
							canvas.getHeight() / 2, textPaint);

					// The outline is drawn after the fill, so it lies on top of the glyph edges.
					canvas.drawText(st, canvas.getWidth() / 2,
							canvas.getHeight() / 2, strokePaint);

					// The rendered bitmap goes into a new StickerHolderView, the same container
					// the sticker overlays use, and is added as canvasLayout's top child.
					StickerHolderView holderView = new StickerHolderView(DisplayMirrorImage.this);
					StickerHolderView.imageView.setImageBitmap(bitmap);
					canvasLayout.addView(holderView);
					canvasLayout.invalidate();
					textDialog.dismiss();

				} else {
                    Toast.makeText(getApplicationContext(),
                            "Please Enter some Text.", Toast.LENGTH_SHORT)
                            .show();
                }
			}
		});

		textDialog.show();

	}

    /*
     * Sticker overlays: the methods below stack stickers on canvasLayout and capture that layout as a
     * bitmap.
     * Every add...Overlay method follows one pattern: record an action, decode the drawable for an id
     * from 0 to 9, wrap it in a new StickerHolderView and add it on top.
     */

    // Schedules a cache refresh on the UI thread and returns the bitmap captured so far.
    private Bitmap captureDrawingCache() {
        runOnUiThread(() -> refreshDrawingCache());
        return drawingCache;
    }

    /**
     * Turns the drawing cache on, builds it and keeps a reference to the result in drawingCache.
     * It is posted through runOnUiThread by captureDrawingCache; when the caller is already on the
     * UI thread, runOnUiThread runs it at once.
     */
    private void refreshDrawingCache() {
        tracker.recordAction();
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        drawingCache = canvasLayout.getDrawingCache();
    }

    /**
     * Animal stickers: indices 0 and 1 decode animal2 and animal3, 2 to 8 decode animal5 to
     * animal11, and 9 decodes animal14. Any other id matches no case, so a holder with a null
     * bitmap, showing no image, is still added.
     */
    private void addAnimalOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal2);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal3);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal5);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal6);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal7);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal8);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal9);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal10);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal11);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.animal14);
                break;
            }
        }
        // The holder is created first, then the bitmap is set through the static
        // StickerHolderView.imageView, and the holder is added last so it draws above earlier
        // stickers. Every add...Overlay method ends this way.
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Cap stickers: index n decodes cap(n + 1), from cap1 to cap10. An id outside 0 to 9 adds an
     * empty holder.
     */
    private void addCapOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap6);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap7);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap8);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap9);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cap10);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Birthday stickers: 0 to 4 decode birthday1 to birthday5, then 5 to 9 decode birthday8, 9,
     * 13, 15 and 16. An id outside 0 to 9 adds an empty holder.
     */
    private void addBirthdayOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday8);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday9);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday13);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday15);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday16);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Flower stickers: 0 to 2 decode flowericon1 to flowericon3, then 3 to 9 decode flowericon6,
     * 9, 10, 11, 13, 14 and 15. An id outside 0 to 9 adds an empty holder.
     */
    private void addFlowerOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon6);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon9);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon10);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon11);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon13);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon14);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.flowericon15);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Friendship stickers: index n decodes friendship(n + 2), so 0 gives friendship2 and 9 gives
     * friendship11. An id outside 0 to 9 adds an empty holder.
     */
    private void addFriendshipOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship2);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship3);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship4);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship5);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship6);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship7);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship8);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship9);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship10);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.friendship11);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Hair stickers: index n decodes hairimage(n + 1), from hairimage1 to hairimage10. An id
     * outside 0 to 9 adds an empty holder.
     */
    private void addHairOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage6);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage7);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage8);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage9);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.hairimage10);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Love stickers: 0 to 6 decode love1 to love7, then 7, 8 and 9 decode love9, love12 and
     * love14. An id outside 0 to 9 adds an empty holder.
     */
    private void addLoveOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love6);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love7);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love9);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love12);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love14);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Mustache stickers: index n decodes mustach(n + 1), from mustach1 to mustach10. An id outside
     * 0 to 9 adds an empty holder.
     */
    private void addMustacheOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach6);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach7);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach8);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach9);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.mustach10);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Smiley stickers: 0 to 3 decode smily1 to smily4, then 4 to 9 decode smily6, 7, 9, 11, 16 and
     * 17. An id outside 0 to 9 adds an empty holder.
     */
    private void addSmileyOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily6);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily7);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily9);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily11);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily16);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.smily17);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /**
     * Stickers from the spectacles row: index n decodes s(n + 1), from s1 to s10. An id outside 0
     * to 9 adds an empty holder.
     */
    private void addMiscOverlay(int id) {
        Bitmap itemImage = null;
        tracker.recordAction();
        switch (id) {
            case 0: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s1);
                break;
            }
            case 1: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s2);
                break;
            }
            case 2: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s3);
                break;
            }
            case 3: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s4);
                break;
            }
            case 4: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s5);
                break;
            }
            case 5: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s6);
                break;
            }
            case 6: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s7);
                break;
            }
            case 7: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s8);
                break;
            }
            case 8: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s9);
                break;
            }
            case 9: {
                itemImage = BitmapFactory.decodeResource(getResources(),
                        R.drawable.s10);
                break;
            }
        }
        StickerHolderView stickerHolder = new StickerHolderView(this);
        StickerHolderView.imageView.setImageBitmap(itemImage);
        canvasLayout.addView(stickerHolder);
        canvasLayout.invalidate();
    }

    /*
     * Every show method rebuilds firstBitmap and secondBitmap from sourceBitmap and switches which
     * of mirrorView and normalView is visible. Each one needs sourceBitmap, mirrorView and normalView set
     * beforehand, or it throws NullPointerException.
     */

    private void showSplitLeftRight() {
        // Builds two side-by-side compositions from full-height, half-width pieces. Worked example
        // with a 1125 x 1236 source on a 1080 x 1920 screen: each piece is 562 x 1236, and
        // combineBitmaps draws the pieces at x = -33 and x = 528. They overlap by one column, and
        // the right piece loses its last 10 columns.
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        // firstMatrix is the identity and secondMatrix mirrors x. Both are fields, so they keep
        // these values after the method returns.
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        // The argument order sets the layout. secondBitmap gets the plain half first and the
        // mirrored half second, while firstBitmap below gets them the other way round.
        secondBitmap = combineBitmaps(temp, temp1);
        // sourceBitmap.getHeight() here equals the getHeight() / HALF_HEIGHT used above, since
        // HALF_HEIGHT is 1.
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                secondMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                firstMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        // These hold the same Bitmap objects as firstBitmap and secondBitmap, not separate copies.
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * This uses the same halves as showSplitLeftRight. Here firstBitmap gets the plain half then
     * the mirrored one, and secondBitmap gets the mirrored half then the plain one.
     */
    private void showSplitRightLeft() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                secondMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                firstMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * Only x is ever negated here, and firstBitmap and secondBitmap both get the same
     * plain-then-mirrored composition.
     */
    private void showSplitMirrorVertical() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * This works on the full-size source without halving. firstBitmap is unflipped and secondBitmap
     * is rotated 180 degrees.
     */
    private void showFlipVertical() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        // firstBitmap is pointed at sourceBitmap only so its size can be read; createBitmap then
        // replaces it with the transformed result. The other full-size show methods do the same.
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        // Scaling both axes by -1 turns the picture by 180 degrees.
        rightMatrix.preScale(-1, -1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), rightMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * This is the only method that clears shapesSelected and framesSelected. It builds the
     * same pair as showFlipVertical but shows normalView and sets mirrorActive false.
     */
    private void showOriginalNoFlip() {
        // Clearing the two flags sends the next mirror-layout, shape and effects clicks into their
        // no-shape, no-frame branches.
        mirrorActive = false;
        shapesSelected = false;
        framesSelected = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, -1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), secondMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    private void showIdentityPair() {
        // Both images get the unflipped picture through the identity leftMatrix, shown on
        // mirrorView with mirrorActive true, so filter results go to the vertical pair.
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), leftMatrix, true);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), leftMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * Unlike showOriginalNoFlip, this leaves shapesSelected and framesSelected unchanged.
     */
    private void showOriginalSwitched() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), firstMatrix, true);
        // secondBitmap uses the same identity matrix as firstBitmap, so both images are unflipped.
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), firstMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * firstBitmap is a half rotated 180 degrees beside an upside-down half, and secondBitmap is a
     * mirrored half beside a plain half. firstMatrix and secondMatrix are reassigned partway
     * through, so afterwards they hold the matrices used for secondBitmap.
     */
    private void showSplitRotated180() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.preScale(-1, -1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(1, -1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        // Set matrices for the second image
        firstMatrix = new Matrix();
        firstMatrix.postScale(-1, 1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.postScale(1, 1);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * firstBitmap is a mirrored half beside a plain half. secondBitmap is a half rotated 180
     * degrees beside an upside-down half.
     */
    private void showSplitVerticalFlip() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(-1, 1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        // Set matrices for the second image
        firstMatrix = new Matrix();
        firstMatrix.postScale(-1, -1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(1, -1);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * firstBitmap is an upside-down half beside a half rotated 180 degrees. secondBitmap is a plain
     * half beside a mirrored half.
     */
    private void showSplitHorizontalFlip() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.preScale(1, -1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, -1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        // Set matrices for the second image
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.postScale(-1, 1);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * Between them the two bitmaps show all four orientations. firstBitmap is plain then mirrored,
     * and secondBitmap is upside down then rotated 180 degrees.
     */
    private void showSplitQuadrants() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        firstBitmap = combineBitmaps(temp, temp1);
        // Set matrices for the second image
        firstMatrix = new Matrix();
        // postScale(1, -1) turns this piece upside down; the (-1, -1) piece beside it is rotated
        // 180 degrees.
        firstMatrix.postScale(1, -1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, -1);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        secondBitmap = combineBitmaps(temp, temp1);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * This works on the full-size source without halving. firstBitmap is upside down and
     * secondBitmap is unflipped.
     */
    private void showFlipVerticalRotated() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.preScale(1, -1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        rightMatrix.postScale(1, 1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), rightMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * This is the reverse of showFlipVerticalRotated: firstBitmap is unflipped and secondBitmap is
     * upside down.
     */
    private void showFlipVerticalMirror() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        rightMatrix.preScale(1, -1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), rightMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * firstBitmap is unflipped and secondBitmap is mirrored left to right, while normalView is
     * shown.
     */
    private void showOriginalMirrored() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), secondMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }

    /**
     * The sides are swapped from showOriginalMirrored: secondBitmap is unflipped and firstBitmap is
     * mirrored. Local matrices are used here, so firstMatrix and secondMatrix keep whatever an
     * earlier method set.
     */
    private void showOriginalMirroredLocal() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);
        secondBitmap = sourceBitmap;
        secondBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(),
                secondBitmap.getHeight(), matrix, true);
        Matrix mirroredMatrix = new Matrix();
        mirroredMatrix.preScale(-1, 1);
        firstBitmap = sourceBitmap;
        firstBitmap = Bitmap.createBitmap(firstBitmap, 0, 0, firstBitmap.getWidth(),
                firstBitmap.getHeight(), mirroredMatrix, true);
        firstUnfilteredBitmap = firstBitmap;
        secondUnfilteredBitmap = secondBitmap;
    }


	/**
	 * Puts firstBitmap and secondBitmap into the horizontal image pair with matrix scaling and
	 * wires both views for one-finger horizontal drags. Dragging either image moves the two in
	 * opposite directions, within limits checked against the first image's translation.
	 */
	private void setupHorizontalMirrors() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// -screenWidth / 3 is integer division: on a 1080 px screen it gives -360, so the first
		// image starts shifted 360 px left.
		firstHorizontalMatrix.setTranslate(-screenWidth / 3, 0);
		horizontalImageFirst.setImageBitmap(firstBitmap);
		// setImageMatrix only takes effect with ScaleType.MATRIX, so the scale type is set before
		// the matrix.
		horizontalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
		horizontalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Masking with ACTION_MASK drops the pointer index bits, so a second finger's down
				// and up events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						// Both matrices are snapshotted on finger down. The drag is measured from
						// startTouch, whose y is fixed at 0 because only horizontal movement
						// counts.
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), 0);
						firstTouch.set(event.getX(), 0);
						touchState = 1;
						gestureValuesCache = null;
						break;

					// A second finger takes new snapshots and moves startTouch to the current x of
					// pointer 0, which getX reads, so the movement so far is kept rather than
					// applied again.
					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), 0);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							// Only the first image's saved translation is checked; the second
							// image simply mirrors its motion.
							savedFirstHorizontalMatrix.getValues(matrixValues);

							// The new x translation must stay between -screenWidth / 1.92 and 0.
							// Worked example on a 1080 px screen, starting from -360: a drag of
							// +100 gives -260 and moves; +400 gives +40 and is ignored; -250 gives
							// -610, below -562.5, and is ignored.
							if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x < -screenWidth / 1.92) {
								// don't move
							} else {

								// Rebuilding from the snapshot plus the whole drag makes each move
								// set an absolute offset; adding each move's delta to the live
								// matrix would count earlier movement again.
								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);

								firstHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
								System.out.println("move " + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								System.out.println("move11111111 " + screenWidth / 500);
								// The second image gets the opposite offset: in the +100 example
								// it goes from -225 to -325.
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
								secondHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
							}

						}
						break;

				}

				// Both matrices are applied after every event, whether or not they changed.
				horizontalImageFirst.setImageMatrix(firstHorizontalMatrix);
				horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);

				// Returning true claims the touch, which is what makes the view receive the
				// following move and up events.
				return true;
			}
		});

		horizontalImageFirst.setLayoutParams(imageLayoutParams);
		horizontalImageSecond.setLayoutParams(imageLayoutParams);

		// The second image starts at -screenWidth / 4.8, which is -225 px on a 1080 px screen.
		// This division is done in double and then cast to float.
		secondHorizontalMatrix.setTranslate((float) (-screenWidth / 4.8), 0);
		horizontalImageSecond.setImageBitmap(secondBitmap);
		horizontalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		horizontalImageSecond.setImageMatrix(secondHorizontalMatrix);
		// The same gesture on the second image, with the roles reversed: the second image follows
		// the finger and the first moves opposite.
		horizontalImageSecond.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						// Unlike the first image's handler, this one keeps the finger's y in
						// startTouch and leaves firstTouch alone; only x is used in moves.
						startTouch.set(event.getX(), event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedFirstHorizontalMatrix.set(firstHorizontalMatrix);
						savedSecondHorizontalMatrix.set(secondHorizontalMatrix);
						startTouch.set(event.getX(), event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							savedFirstHorizontalMatrix.getValues(matrixValues);

							// The limit test uses the first image's saved x minus the drag, which
							// is the value the first matrix would receive. Dragging right by 100
							// from -360 gives -460, which is allowed; the second image then goes
							// from -225 to -125.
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
	 * Vertical counterpart of setupHorizontalMirrors for the vertical image pair. One-finger
	 * vertical drags move the two images in opposite directions, limited by the first image's y
	 * translation.
	 */
	private void setupVerticalMirrors() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// On a 1920 px tall screen, the first image starts at -1920 / 8.89583333, about -215.8 px.
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		verticalImageFirst.setImageBitmap(firstBitmap);
		verticalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageFirst.setImageMatrix(firstVerticalMatrix);
		verticalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:

						onMirrorTouchStart();
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						// x is fixed at 0, so only vertical movement counts.
						startTouch.set(0, event.getY());
						firstTouch.set(0, event.getY());
						touchState = 1;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						startTouch.set(0, event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							savedFirstVerticalMatrix.getValues(matrixValues);

							// The new y translation must stay between -screenHeight / 3.416 and 0;
							// on a 1920 px screen that lower limit is about -562.1. From -215.8, a
							// drag of +100 gives -115.8 and moves, while +250 gives +34.2 and is
							// ignored.
							if (matrixValues[Matrix.MTRANS_Y] + event.getY() - startTouch.y > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_Y] + event.getY() - startTouch.y < -screenHeight / 3.416) {
								// don't move
							} else {
								firstVerticalMatrix.set(savedFirstVerticalMatrix);
								firstVerticalMatrix.postTranslate(0, event.getY() - startTouch.y);
								// bottomMatrix takes the opposite offset, so the second image
								// moves against the finger.
								bottomMatrix.set(savedBottomMatrix);
								bottomMatrix.postTranslate(0, -event.getY() + startTouch.y);
							}

						}
						break;

				}

				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);
				return true;
			}
		});

		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);

		// verticalImageSecond starts at -screenHeight / 4.8, which is -400 px on a 1920 px screen.
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 4.8));
		verticalImageSecond.setImageBitmap(secondBitmap);
		verticalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageSecond.setImageMatrix(bottomMatrix);
		// The same gesture on the second image, with the directions reversed: the second image
		// follows the finger and the first moves against it.
		verticalImageSecond.setOnTouchListener(new View.OnTouchListener() {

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
						startTouch.set(event.getX(), event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							savedFirstVerticalMatrix.getValues(matrixValues);

							// The limit is checked on the first image's saved y minus the drag,
							// which is the value its matrix would receive.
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

				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);
				return true;
			}
		});

		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);

	}

	/**
	 * Same wiring, first-image starting offset and drag limits as setupHorizontalMirrors, but the
	 * two images move in the same direction. The second image starts at -screenWidth / 2.90909091,
	 * about -371.25 px on a 1080 px screen.
	 */
	private void setupHorizontalMirrorsAlt() {

		imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		firstHorizontalMatrix.setTranslate(-screenWidth / 3, 0);
		horizontalImageFirst.setImageBitmap(firstBitmap);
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
						startTouch.set(event.getX(), 0);
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							savedFirstHorizontalMatrix.getValues(matrixValues);

							if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x > 0) {
								// don't move
							} else if (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x < -screenWidth / 1.92) {
								// don't move
							} else {

								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);

								firstHorizontalMatrix.postTranslate(event.getX() - startTouch.x, 0);
								System.out.println("move " + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								System.out.println("move11111111 " + screenWidth / 500);
								// Same sign as the first image's offset, so both images follow the
								// finger.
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

		secondHorizontalMatrix.setTranslate((float) (-screenWidth / 2.90909091), 0);
		horizontalImageSecond.setImageBitmap(secondBitmap);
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
						startTouch.set(event.getX(), event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:

						if (touchState == 1) {

							savedFirstHorizontalMatrix.getValues(matrixValues);

							// Dragging the second image moves both images against the finger, and
							// the limit is checked on the first image's resulting x.
							if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x > 0) {

							} else if (matrixValues[Matrix.MTRANS_X] - event.getX() + startTouch.x < -screenWidth / 1.92) {
							} else {
								firstHorizontalMatrix.set(savedFirstHorizontalMatrix);
								firstHorizontalMatrix.postTranslate(-event.getX() + startTouch.x, 0);
								System.out.println("rrrrrrrrrrrrr111111111" + (matrixValues[Matrix.MTRANS_X] + event.getX() - startTouch.x));
								secondHorizontalMatrix.set(savedSecondHorizontalMatrix);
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

	/**
	 * Vertical pair setup in which both images always move together: a drag on the first image
	 * moves both with the finger, and a drag on the second moves both against it. The limits are
	 * the same 0 and -screenHeight / 3.416 checks on the first image's y as in
	 * setupVerticalMirrors.
	 */
	private void initMirrorImages() {

		imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		verticalImageFirst.setImageBitmap(firstBitmap);
		verticalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageFirst.setImageMatrix(firstVerticalMatrix);


		// Dragging either half moves both images vertically, within a limited range
		verticalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PointF curPos = new PointF(event.getX(), event.getY());
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						startTouch.set(0, event.getY());
						firstTouch.set(0, event.getY());

						touchState = 1;
						gestureValuesCache = null;
						break;

					// A second finger takes a new snapshot, and startTouch moves to the first
					// finger's position, so the drag so far is not applied twice.
					case MotionEvent.ACTION_POINTER_DOWN:
						savedBottomMatrix.set(bottomMatrix);
						savedFirstVerticalMatrix.set(firstVerticalMatrix);
						startTouch.set(0, event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:
						if (touchState == 1) {
							savedFirstVerticalMatrix.getValues(matrixValues);
							// The nested tests accept a new y from -screenHeight / 3.416 up to 0,
							// with both ends included.
							if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y <= 0) {
								if (matrixValues[Matrix.MTRANS_Y] + curPos.y - startTouch.y >= -screenHeight / 3.416) {
									firstVerticalMatrix.set(savedFirstVerticalMatrix);
									firstVerticalMatrix.postTranslate(0, curPos.y - startTouch.y);
									bottomMatrix.set(savedBottomMatrix);
									// bottomMatrix gets the same offset as the first image, so the
									// pair moves as one.
									bottomMatrix.postTranslate(0, curPos.y - startTouch.y);
								}
							}
						}
						break;
				}
				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);

				return true;
			}

		});
		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);
		// The second image starts at -screenHeight / 7.11666667, about -269.8 px on a 1920 px
		// screen, instead of setupVerticalMirrors' -400.
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 7.11666667));

		verticalImageSecond.setImageBitmap(secondBitmap);
		verticalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageSecond.setImageMatrix(bottomMatrix);

		// The mirrored half moves opposite to the finger
		verticalImageSecond.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				PointF curPos = new PointF(event.getX(), event.getY());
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
						startTouch.set(event.getX(), event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:
						if (touchState == 1) {
							savedFirstVerticalMatrix.getValues(matrixValues);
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
				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);

				return true;
			}

		});
		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);

	}

	/**
	 * Same starting offsets, limits and same-direction drags as initMirrorImages; backgrounds 12,
	 * 13 and 14 use it.
	 */
	private void initMirrorImagesAlt() {

		imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		firstVerticalMatrix.setTranslate(0, (float) (-screenHeight / 8.89583333));
		verticalImageFirst.setImageBitmap(firstBitmap);
		verticalImageFirst.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageFirst.setImageMatrix(firstVerticalMatrix);


		verticalImageFirst.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView v1 = (ImageView) v;
				PointF curPos = new PointF(event.getX(), event.getY());
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						onMirrorTouchStart();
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
						startTouch.set(0, event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:
						if (touchState == 1) {
							savedFirstVerticalMatrix.getValues(matrixValues);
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
				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);

				return true;
			}

		});
		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);
		bottomMatrix.setTranslate(0, (float) (-screenHeight / 7.11666667));

		verticalImageSecond.setImageBitmap(secondBitmap);
		verticalImageSecond.setScaleType(ImageView.ScaleType.MATRIX);
		verticalImageSecond.setImageMatrix(bottomMatrix);

		verticalImageSecond.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				PointF curPos = new PointF(event.getX(), event.getY());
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
						startTouch.set(event.getX(), event.getY());
						break;

					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						touchState = 0;
						gestureValuesCache = null;
						break;

					case MotionEvent.ACTION_MOVE:
						if (touchState == 1) {
							savedFirstVerticalMatrix.getValues(matrixValues);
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
				verticalImageFirst.setImageMatrix(firstVerticalMatrix);
				verticalImageSecond.setImageMatrix(bottomMatrix);

				return true;
			}

		});
		verticalImageFirst.setLayoutParams(imageLayoutParams);
		verticalImageSecond.setLayoutParams(imageLayoutParams);

	}

	/**
	 * Fills filterGallery with a new FilterAdapter, whose constructor renders every preview, and
	 * runs FilterTask for whichever preview is tapped.
	 */
	private void setupGallery() {
		FilterAdapter adapter = new FilterAdapter(this);
		filterGallery.setAdapter(adapter);
		// The gallery opens centred on position 2, the grayscale preview. This does not change
		// selectedIndex, which only a tap sets.
		filterGallery.setSelection(2);
		filterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// selectedIndex is stored before the task starts, so later background changes
				// re-apply the same filter.
				selectedIndex = position;
				ImageFilter filter = (ImageFilter) adapter.getItem(position);
				// The adapter's stored filter instance, not the one used for the thumbnail, is
				// handed to FilterTask.
				new FilterTask(filter).execute();
			}
		});
	}

	// Draws the two halves side by side on a screen-sized bitmap
	public static Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = null;

		try {

			// The result is always screen-sized, whatever the inputs' sizes, and takes bitmap1's
			// pixel config. Any exception, such as one from a null input, is printed and null is
			// returned.
			bitmap = Bitmap.createBitmap(screenWidth, screenHeight, bitmap1.getConfig());

			Canvas comboImage = new Canvas(bitmap);

			// The first piece starts at -screenWidth / 32, an integer division that gives -33 on a
			// 1080 px screen, so its leftmost columns are cut off.
			comboImage.drawBitmap(bitmap1, -screenWidth / 32, 0f, null);

			// The second piece starts at (int)(screenWidth / 2.04255319), which is 528 on a 1080
			// px screen. Both pieces are drawn at y = 0, so anything taller than screenHeight is
			// cut off at the bottom.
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

		if (resultCode != RESULT_OK) {
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// The Up arrow finishes the activity with the left_in and right_out transition.
		if (itemId == android.R.id.home) {
			System.out.println();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			finish();
		} else if (itemId == R.id.done) {

			// Marks the save as in progress, so a back press during it only clears the mode. The
			// mode before it comes back once the save is done.
			final int modeBeforeSave = mirrorMode;
			mirrorMode = modeSave;

			// doInBackground runs on a worker thread, and onPreExecute and onPostExecute run on
			// the UI thread, so the overlay appears before any work starts.
			AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected void onPreExecute() {
					loadingOverlay.setVisibility(View.VISIBLE);
				}

				@Override
				protected Bitmap doInBackground(final String... key) {
					// From the worker thread this only posts refreshDrawingCache and returns
					// whatever drawingCache held at that moment.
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
						// saveBitmap takes its own capture. It runs on the UI thread, where
						// runOnUiThread calls refreshDrawingCache at once, so bmp is the canvas as
						// it is now. A null bmp skips the write and only hides the overlay.
						Bitmap bmp = DisplayMirrorImage.this.captureDrawingCache();
						if (bmp != null) {
							try {
								// The file goes under the Constants.folderName folder on external
								// storage. mkdirs creates any missing parents and does nothing
								// when the folder already exists.
								File imageDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + Constants.folderName);
								imageDirectory.mkdirs();
								// Names run from Image-0 to Image-9999. A name an earlier save
								// holds is drawn again, so no saved picture is overwritten.
								int n = 10000;
								Random generator = new Random();
								n = generator.nextInt(n);
								String fname = "Image-" + n + ".jpg";
								File file = new File(imageDirectory,
										fname);
								while (file.exists())
									file = new File(imageDirectory,
											"Image-" + generator.nextInt(10000) + ".jpg");
								try {
									// try-with-resources closes the stream even if compress or
									// flush throws; the JPEG quality is 90.
									try (FileOutputStream out = new FileOutputStream(file)) {
										bmp.compress(Bitmap.CompressFormat.JPEG, 90,
												out);
										out.flush();
									}
									// The media scanner broadcast makes the new file visible to
									// gallery apps.
									Intent intent = new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.parse("file://"
													+ file.toString()));
									sendBroadcast(intent);

									// The share screen gets the saved file's absolute path as
									// share_path and is started only in InterstitialManager's
									// close callback.
									final Intent intentfinal = new Intent(getApplicationContext(), ShareActivity.class);
									intentfinal.putExtra("share_path", file.getAbsolutePath());

									InterstitialManager.showAd(DisplayMirrorImage.this, new InterstitialManager.AdClosedListener() {
										@Override
										public void onAdClosedListener() {
											startActivity(intentfinal);

										}
									}, 0);
								} catch (Exception e) {
									// On a write failure no share screen opens, the overlay is
									// still hidden, and a toast tells the user.
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "Could not save the image.",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} finally {
						loadingOverlay.setVisibility(View.INVISIBLE);
						mirrorMode = modeBeforeSave;
					}

				}

			};
			task.execute();

		} else {
			// Other items go to the default handling; the two handled ids return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates frames_menu; onOptionsItemSelected handles its done item and the Up arrow.
		getMenuInflater().inflate(R.menu.frames_menu, menu);
		return true;
	}

	/**
	 * Back closes one level at a time. Panels opened from the scroll strip return to mode 0 and
	 * show the strip again. Sticker rows return to modeStickerCategories, which returns to 0 and
	 * shows mainPanel. Only mode 0, or an unknown mode, finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		// Each panel branch starts the slide-out animation before making the panel INVISIBLE.
		if (mirrorMode == modeMirrorIcons) {
			mirrorIconsPanel.startAnimation(slideOutAnimation);
			mirrorIconsPanel.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeSave) {
			mirrorMode = 0;
		} else if (mirrorMode == modeShapeIcons) {
			shapeIconsPanel.startAnimation(slideOutAnimation);
			shapeIconsPanel.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeOverlayIcons) {
			overlayIconsPanel.startAnimation(slideOutAnimation);
			overlayIconsPanel.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeEffectsIcons) {
			effectsIconsPanel.startAnimation(slideOutAnimation);
			effectsIconsPanel.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeFrameIcons) {
			frameIconsPanel.startAnimation(slideOutAnimation);
			frameIconsPanel.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else if (mirrorMode == modeAnimals) {
			// Sticker rows step back to modeStickerCategories and leave scrollView as it is.
			animalsPanel.startAnimation(slideOutAnimation);
			animalsPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeBirthday) {
			birthdayPanel.startAnimation(slideOutAnimation);
			birthdayPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeCaps) {
			capsPanel.startAnimation(slideOutAnimation);
			capsPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeFlower) {
			flowerPanel.startAnimation(slideOutAnimation);
			flowerPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeFriendship) {
			friendshipPanel.startAnimation(slideOutAnimation);
			friendshipPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeHair) {
			hairPanel.startAnimation(slideOutAnimation);
			hairPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeLove) {
			lovePanel.startAnimation(slideOutAnimation);
			lovePanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeMustache) {
			mustachePanel.startAnimation(slideOutAnimation);
			mustachePanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeSmiley) {
			smileyPanel.startAnimation(slideOutAnimation);
			smileyPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeSpectacles) {
			spectaclesPanel.startAnimation(slideOutAnimation);
			spectaclesPanel.setVisibility(View.INVISIBLE);
			mirrorMode = modeStickerCategories;
		} else if (mirrorMode == modeStickerCategories) {
			stickerCategoriesPanel.startAnimation(slideOutAnimation);
			// stickerCategoriesPanel is GONE rather than INVISIBLE, so it stops taking layout
			// space.
			stickerCategoriesPanel.setVisibility(View.GONE);
			mainPanel.startAnimation(showAnimation);
			mainPanel.setVisibility(View.VISIBLE);
			mirrorMode = 0;
		} else {
			// Mode 0, and any value not tested above, finishes the activity.
			finish();
		}
	}

	/**
	 * Gallery adapter of filter previews. The constructor renders all 24 thumbnails at once. Each
	 * entry keeps its thumbnail for getView and a separate, newly built filter that getItem hands
	 * out for full-size use.
	 */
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
			galleryReady = true;
			// Each entry follows the same three steps: set currentFilter, render it into
			// filteredBitmap, then add filteredBitmap with a newly built filter of the same kind
			// and settings. The first entry is rendered from baseBitmap and all the others from
			// originalBitmap.
			currentFilter = new BrightnessFilter(20);
			applyFilter(currentFilter, baseBitmap);
			// A new BrightnessFilter is stored rather than currentFilter, so the instance
			// FilterTask later receives has not been applied before.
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

			// Six blur strengths, from 40 to 300, fill positions 6 to 11.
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

			// Positions 12 and 13 are the two VignetteFilter variants, which differ only in the
			// boolean argument.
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
			// Wraps the bitmap in an ImageBuffer, applies the filter when there is one, and stores
			// the buffer's bitmap in filteredBitmap; with a null filter no filter step runs before
			// the bitmap is read.
			ImageBuffer buffer = null;
			try {
				buffer = new ImageBuffer(bitmap);
				if (filter != null) {
					buffer = filter.apply(buffer);
					buffer.update();
				}
				filteredBitmap = buffer.getBitmap();
			} catch (Exception e) {
				// The failed filter's item gets no thumbnail rather than the one before it.
				filteredBitmap = null;
				if (buffer != null && !buffer.outputBitmap.isRecycled()) {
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
			// Positions past the end yield null rather than throwing.
			return (position < items.size()) ? items.get(position).filter
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built for every call and convertView is ignored. Each cell is a
			// thumbnail of screenWidth / 4.8 by screenHeight / 8.54 px, which is 225 x 224 on a
			// 1080 x 1920 screen, followed by a 2 px wide separator of the same height. FIT_CENTER
			// keeps the thumbnail's aspect ratio inside that box.
			Bitmap curr = items.get(position).bitmap;
			double tempWidth = (double) screenWidth / 4.8;
			double tempHeight = (double) screenHeight / 8.54;

			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(curr);
			imageView.setLayoutParams(new Gallery.LayoutParams((int) tempWidth,
					(int) tempHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout line = new LinearLayout(context);
			line.addView(imageView);
			View vert = new View(context);
			vert.setLayoutParams(new Gallery.LayoutParams(2, (int) tempHeight));
			vert.setBackgroundColor(Color.rgb(0, 200, 200));
			line.addView(vert);
			return line;
		}
	}

	/**
	 * Required by the listener interface registered in onCreate; no preference change triggers any
	 * work here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	/**
	 * Adapter for the font grid. Each cell shows fontNames[position] at size 14 in the font that
	 * position selects, and both grid cells and drop-down cells are built by createView.
	 */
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

		public View createView(int position, ViewGroup parent) {
			// A new cell is inflated on every call; convertView is not reused.
			LayoutInflater levelInflater = getLayoutInflater();
			View customView = levelInflater.inflate(R.layout.custom_spinner,
					parent, false);
			TextView type = (TextView) customView
					.findViewById(R.id.gridbutton);
			type.setText(fontNames[position]);
			type.setTextSize(14);
			// As a side effect, each cell drawn here overwrites the static fontTypeface with that
			// cell's font.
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

	/**
	 * Filters the current unfiltered pair off the UI thread and shows the result. Each run builds
	 * fresh ImageBuffers from firstUnfilteredBitmap and secondUnfilteredBitmap and applies the
	 * filter to each. showResult then puts the first buffer's second bitmap and the second
	 * buffer's bitmap into the image pair that mirrorActive selects.
	 */
	public class FilterTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageFilter secondFilter;
		private ImageFilter firstFilter;
		/**
		 * The buffers are fields rather than locals because showResult reads them after
		 * doInBackground has returned.
		 */
		ImageBuffer secondBuffer = null;
		ImageBuffer firstBuffer = null;

		/**
		 * The same filter instance is applied to both buffers, so a filter must give correct output
		 * when applied twice.
		 */
		public FilterTask(ImageFilter filter) {
			this.secondFilter = filter;
			this.firstFilter = filter;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts. showResult dismisses the
			// dialog, whether or not a result came back.
			progressDialog.show();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			try {
				// Both buffers start from the unfiltered pair the last show method set, never from
				// a previously filtered result.
				secondBuffer = new ImageBuffer(secondUnfilteredBitmap);
				firstBuffer = new ImageBuffer(firstUnfilteredBitmap);
				if (secondFilter != null) {
					// The buffer that apply returns replaces the field, update is called on that
					// returned buffer, and showResult later reads it.
					secondBuffer = secondFilter.apply(secondBuffer);
					secondBuffer.update();
				}
				// firstFilter is always equal to secondFilter. When a filter is present, the
				// returned bitmap is the second bitmap of the first buffer. The second buffer's
				// plain bitmap is returned only when no filter was given.
				if (firstFilter != null) {
					firstBuffer = firstFilter
							.apply(firstBuffer);
					firstBuffer.update();
					return firstBuffer.getSecondBitmap();
				} else {
					return secondBuffer.getBitmap();
				}
			} catch (Exception e) {

				if (secondBuffer != null && !secondBuffer.outputBitmap.isRecycled()) {
					secondBuffer.outputBitmap.recycle();
					secondBuffer.outputBitmap = null;
					System.gc();
				}
				if (firstBuffer != null
						&& !firstBuffer.outputBitmap.isRecycled()) {
					firstBuffer.outputBitmap.recycle();
					firstBuffer.outputBitmap = null;
					System.gc();
				}
			} finally {
				if (secondBuffer != null && secondBuffer.sourceBitmap.isRecycled()) {
					secondBuffer.sourceBitmap.recycle();
					secondBuffer.sourceBitmap = null;
					System.gc();
				}
				if (firstBuffer != null
						&& firstBuffer.sourceBitmap.isRecycled()) {
					firstBuffer.sourceBitmap.recycle();
					firstBuffer.sourceBitmap = null;
					System.gc();
				}
			}
			// Reached only after an exception. The null result makes showResult skip the view
			// update; the progress dialog is still dismissed.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		protected void showResult(Bitmap bitmap) {
			if (bitmap != null) {
				super.onPostExecute(bitmap);
				// mirrorActive picks which pair of image views is updated. In both cases the first
				// buffer's output goes to the first view, and the second buffer's to the second
				// view.
				if (!mirrorActive) {
					horizontalImageFirst
							.setImageBitmap(firstBuffer.getSecondBitmap());
					horizontalImageSecond.setImageBitmap(secondBuffer.getBitmap());
				} else {
					verticalImageFirst.setImageBitmap(firstBuffer.getSecondBitmap());
					verticalImageSecond.setImageBitmap(secondBuffer.getBitmap());
				}
			}
			progressDialog.dismiss();
		}
	}

    /**
     * Static entry point for resetting the tracker from other classes. It uses the static tracker,
     * so an instance's onCreate must have run first or tracker is null.
     */
    public static void resetTracker(){
        tracker.reset();
    }

    /**
     * Called when a finger goes down on one of the mirror images: touching the photo clears the
     * sticker selection through the tracker, as resetTracker does.
     */
    private void onMirrorTouchStart() {
        tracker.reset();
    }

}
