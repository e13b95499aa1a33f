package com.velradex.mirror.pip;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Every show method rebuilds leftBitmap and rightBitmap from sourceBitmap and switches which of
 * mirrorView and normalView is visible. Each one needs sourceBitmap, mirrorView and normalView set
 * beforehand, or it throws NullPointerException.
 */
public class DisplayMirrorImage extends android.support.v7.app.c implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Source dimensions are divided by these, so a 1080x1920 source gives 540x1920 halves.
     * Dividing by HALF_HEIGHT leaves the height unchanged.
     */
    private static final int HALF_WIDTH = 2;
    private static final int HALF_HEIGHT = 1;
    public static int currentPosition;
    static int lastPosition = -1;
    LinearLayout bottomContainer;
    LinearLayout centerPanel;
    boolean verticalFlipped;
    boolean horizontalFlipped;
    Matrix firstMatrix;
    Matrix secondMatrix;
    Matrix leftMatrix;
    Matrix rightMatrix;
    RelativeLayout normalView;
    RelativeLayout mirrorView;
    public Bitmap sourceBitmap;
    ImageView imageView;
    String[] itemNames;
    Bitmap rightBitmap;
    Bitmap leftBitmap;
    Bitmap previousLeftBitmap;
    Bitmap previousRightBitmap;
    Bitmap newBitmap;
    LinearLayout baseLayout;
    LinearLayout leftRow;
    LinearLayout bottomRow;
    public int lastMode = 0;
    boolean mirrorActive = false;

    private void showSplitLeftRight() {
        // In every show method, mirrorActive is true exactly when mirrorView is made visible. The
        // original-view methods set it false and show normalView instead.
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        // Scaling by 1,1 keeps the identity matrix, so this half is drawn unflipped.
        firstMatrix.postScale(1, 1);
        // Integer division rounds down, so an odd width such as 1081 gives 540-pixel halves. A
        // source narrower than 2 pixels gives a width of 0, which createScaledBitmap rejects with
        // IllegalArgumentException.
        Bitmap temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        secondMatrix = new Matrix();
        // A -1 on x mirrors left to right, a -1 on y turns the image upside down, and both
        // together rotate it 180 degrees. On a new identity Matrix, preScale and postScale give
        // the same result.
        secondMatrix.preScale(-1, 1);
        Bitmap temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        // The argument order sets the layout. rightBitmap gets the plain half first and the
        // mirrored half second, while leftBitmap below gets them the other way round.
        rightBitmap = combineBitmaps(temp, temp1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                secondMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH),
                (sourceBitmap.getHeight() / HALF_HEIGHT), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                firstMatrix, true);
        leftBitmap = combineBitmaps(temp, temp1);
        // These hold the same Bitmap objects as leftBitmap and rightBitmap, not separate copies.
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * This uses the same halves as showSplitLeftRight. Here leftBitmap gets the plain half then
     * the mirrored one, and rightBitmap gets the mirrored half then the plain one.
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
        leftBitmap = combineBitmaps(temp, temp1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                secondMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                firstMatrix, true);
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * Only x is ever negated here, and leftBitmap and rightBitmap both get the same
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
        leftBitmap = combineBitmaps(temp, temp1);
        temp = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),
                firstMatrix, true);
        temp1 = Bitmap.createScaledBitmap(sourceBitmap,
                (sourceBitmap.getWidth() / HALF_WIDTH), sourceBitmap.getHeight(), true);
        temp1 = Bitmap.createBitmap(temp1, 0, 0, temp1.getWidth(), temp1.getHeight(),
                secondMatrix, true);
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * This works on the full-size source without halving. leftBitmap is unflipped and rightBitmap
     * is rotated 180 degrees.
     */
    private void showFlipVertical() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        rightMatrix.preScale(-1, -1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), rightMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * This is the only method that clears horizontalFlipped and verticalFlipped. It builds the
     * same pair as showFlipVertical but shows normalView and sets mirrorActive false.
     */
    private void showOriginalNoFlip() {
        mirrorActive = false;
        horizontalFlipped = false;
        verticalFlipped = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, -1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), secondMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * leftMatrix is reused for both sides, so both bitmaps are unflipped full-size images.
     */
    private void showIdentityPair() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), leftMatrix, true);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), leftMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * Unlike showOriginalNoFlip, this leaves horizontalFlipped and verticalFlipped unchanged.
     */
    private void showOriginalSwitched() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), firstMatrix, true);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), firstMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * leftBitmap is a half rotated 180 degrees beside an upside-down half, and rightBitmap is a
     * mirrored half beside a plain half. firstMatrix and secondMatrix are reassigned partway
     * through, so afterwards they hold the matrices used for rightBitmap.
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
        leftBitmap = combineBitmaps(temp, temp1);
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
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * leftBitmap is a mirrored half beside a plain half. rightBitmap is a half rotated 180 degrees
     * beside an upside-down half.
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
        leftBitmap = combineBitmaps(temp, temp1);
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
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * leftBitmap is an upside-down half beside a half rotated 180 degrees. rightBitmap is a plain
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
        leftBitmap = combineBitmaps(temp, temp1);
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
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * Between them the two bitmaps show all four orientations. leftBitmap is plain then mirrored,
     * and rightBitmap is upside down then rotated 180 degrees.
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
        leftBitmap = combineBitmaps(temp, temp1);
        // Set matrices for the second image
        firstMatrix = new Matrix();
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
        rightBitmap = combineBitmaps(temp, temp1);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * This works on the full-size source without halving. leftBitmap is upside down and
     * rightBitmap is unflipped.
     */
    private void showFlipVerticalRotated() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.preScale(1, -1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        rightMatrix.postScale(1, 1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), rightMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * This is the reverse of showFlipVerticalRotated: leftBitmap is unflipped and rightBitmap is
     * upside down.
     */
    private void showFlipVerticalMirror() {
        mirrorActive = true;
        mirrorView.setVisibility(LinearLayout.VISIBLE);
        normalView.setVisibility(LinearLayout.INVISIBLE);
        leftMatrix = new Matrix();
        leftMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), leftMatrix, true);
        rightMatrix = new Matrix();
        rightMatrix.preScale(1, -1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), rightMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * leftBitmap is unflipped and rightBitmap is mirrored left to right, while normalView is
     * shown.
     */
    private void showOriginalMirrored() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        firstMatrix = new Matrix();
        firstMatrix.postScale(1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), firstMatrix, true);
        secondMatrix = new Matrix();
        secondMatrix.preScale(-1, 1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), secondMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

    /**
     * The sides are swapped from showOriginalMirrored: rightBitmap is unflipped and leftBitmap is
     * mirrored. Local matrices are used here, so firstMatrix and secondMatrix keep whatever an
     * earlier method set.
     */
    private void showOriginalMirroredLocal() {
        mirrorActive = false;
        normalView.setVisibility(LinearLayout.VISIBLE);
        mirrorView.setVisibility(LinearLayout.INVISIBLE);
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);
        rightBitmap = sourceBitmap;
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, rightBitmap.getWidth(),
                rightBitmap.getHeight(), matrix, true);
        Matrix mirroredMatrix = new Matrix();
        mirroredMatrix.preScale(-1, 1);
        leftBitmap = sourceBitmap;
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, leftBitmap.getWidth(),
                leftBitmap.getHeight(), mirroredMatrix, true);
        previousLeftBitmap = leftBitmap;
        previousRightBitmap = rightBitmap;
    }

}
