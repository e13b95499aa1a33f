/*
 * Tests for the sticker and text tools of DisplayMirrorImage on a 360x640 dp xxhdpi screen, which
 * is 1080x1920 px. open() sets static launcher state to a 100x100 grey bitmap before building the
 * activity. stickers() collects the StickerHolderView children of the save layout, and each
 * holder's first child ImageView holds its art. The tests compare pixels between icons, stickers
 * and drawn captures, and drain the main looper after clicks so that posted work runs before the
 * asserts.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velradex.mirror.pip.effects.StickerHolderView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stickers and text on the editor's canvas, on a 1080x1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StickersTextTest {

    /**
     * Both fields are set by open() at the start of every test.
     */
    private DisplayMirrorImage activity;
    private RelativeLayout canvas;

    private void open() {
        // The activity reads these static fields while it is created, so they must be set before
        // buildActivity.
        AppPaths.fromLauncher = true;
        LauncherActivity.pickedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        LauncherActivity.pickedBitmap.eraseColor(Color.GRAY);
        activity = Robolectric.buildActivity(DisplayMirrorImage.class).setup().get();
        canvas = (RelativeLayout) activity.findViewById(R.id.relative_save);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private List<StickerHolderView> stickers() {
        List<StickerHolderView> list = new ArrayList<>();
        // Only sticker holders are counted. The other children of the layout, such as the photo
        // views, are skipped.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof StickerHolderView) {
                list.add((StickerHolderView) canvas.getChildAt(i));
            }
        }
        return list;
    }

    private static Bitmap bitmapOf(StickerHolderView holder) {
        // This relies on the holder's first child being an ImageView with a BitmapDrawable;
        // otherwise the cast fails.
        return ((BitmapDrawable) ((ImageView) holder.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The match is on exact ARGB values, so blended or antialiased pixels near the
                // colour are not counted.
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachCategoryIconAddsOneStickerOfItsCategory() {
        open();
        click(R.id.stickerffects);
        // category button, one of its icons
        int[][] rows = {
                {R.id.animals, R.id.animal_1},
                // The row's last icon: its index is its position, 9, not the 13 of its id.
                {R.id.animals, R.id.animal_13},
                {R.id.birthday, R.id.birthday_0},
                {R.id.caps, R.id.cap_0},
                {R.id.flower, R.id.flower_0},
                {R.id.friendship, R.id.friend_1},
                {R.id.hair, R.id.hair_0},
                {R.id.love, R.id.love_0},
                {R.id.mustache, R.id.mustache_0},
                {R.id.smiley, R.id.smile_0},
                {R.id.spectacles, R.id.spactcles_0},
        };
        List<Integer> added = new ArrayList<>();
        for (int[] row : rows) {
            // Counting again before every row checks that each icon click adds exactly one holder,
            // not more.
            int before = stickers().size();
            click(row[0]);
            click(row[1]);
            List<StickerHolderView> now = stickers();
            assertEquals(before + 1, now.size());
            // Pixel (5, 5) of the icon's own bitmap must equal pixel (5, 5) of the newest sticker.
            // The hex value is used as the failure message.
            int icon = ((BitmapDrawable) ((ImageView) activity.findViewById(row[1])).getDrawable())
                    .getBitmap().getPixel(5, 5);
            int sticker = bitmapOf(now.get(now.size() - 1)).getPixel(5, 5);
            assertEquals(Integer.toHexString(icon), icon, sticker);
            added.add(sticker);
        }
        // the Animals row's first and last icons add different stickers
        assertNotEquals(added.get(0), added.get(1));
    }

    private MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal. The coordinates are in window space, because these
        // events go through the activity.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Adds a cap sticker and drags it by (40, 30) from its centre, through the activity's window,
     * so that whatever lies over the sticker there gets the touch instead.
     */
    private StickerHolderView dragOneSticker() {
        click(R.id.stickerffects);
        click(R.id.caps);
        click(R.id.cap_0);
        idle();
        StickerHolderView holder = stickers().get(0);
        // The window location is used because dispatch through the activity hits whatever view
        // lies at that window point.
        int[] at = new int[2];
        holder.getLocationInWindow(at);
        // Worked example: a holder at (100, 200) that is 80x60 is pressed at (140, 230), then
        // moved to (180, 260).
        float x = at[0] + holder.getWidth() / 2f, y = at[1] + holder.getHeight() / 2f;
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 40, y + 30));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 40, y + 30));
        idle();
        return holder;
    }

    @Test
    public void aDraggedStickerMoves() {
        open();
        StickerHolderView holder = dragOneSticker();
        // getX() is left plus translationX, so a translation of (40, 30) equals the finger's
        // travel.
        assertEquals(holder.getLeft() + 40f, holder.getX(), 0.01f);
        assertEquals(holder.getTop() + 30f, holder.getY(), 0.01f);
    }

    @Test
    public void theSavedCaptureShowsNoSelectionFrame() throws Exception {
        open();
        int art = bitmapOf(dragOneSticker()).getPixel(5, 5);
        // The frame colour is resolved from resources. Drawing the layout after the touch must
        // show at least one pixel of it.
        int frame = ContextCompat.getColor(activity, R.color.sticker_frame);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        assertTrue("the touched sticker is framed", count(shown, frame) > 0);

        // The done item starts the save. The loop below waits up to 500 rounds for the layout's
        // drawing cache to appear.
        shadowOf(activity).clickMenuItem(R.id.done);
        for (int i = 0; i < 500 && canvas.getDrawingCache() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        Bitmap capture = canvas.getDrawingCache();
        // The capture must contain the sticker's art pixel but no frame-coloured pixel.
        assertTrue("the sticker is captured", count(capture, art) > 0);
        assertEquals(0, count(capture, frame));
    }

    private Dialog openTextDialog() {
        click(R.id.textffects);
        idle();
        // The text dialog is taken to be the dialog shown most recently after the click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void okWithTextAddsAStickerInTheChosenFontAndColour() {
        open();
        Dialog dialog = openTextDialog();
        TextView preview = (TextView) dialog.findViewById(R.id.preview);
        ((EditText) dialog.findViewById(R.id.text_enter)).setText("Hi");
        // The preview follows the typed text at once.
        assertEquals("Hi", preview.getText().toString());

        dialog.findViewById(R.id.colorPickerForText).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's swatches are the children of the first child of its content root. The one
        // whose GradientDrawable colour is pure red gets clicked.
        ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
        swatches = (ViewGroup) swatches.getChildAt(0);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            if (((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor()
                    == Color.RED) {
                swatch.performClick();
            }
        }
        // Picking a swatch closes the picker and colours the preview.
        assertTrue(!picker.isShowing());
        assertEquals(Color.RED, preview.getCurrentTextColor());

        Typeface first = preview.getTypeface();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        // A font pick at position 1 must replace the preview's typeface with the activity's static
        // fontTypeface.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNotSame(first, preview.getTypeface());
        assertSame(DisplayMirrorImage.fontTypeface, preview.getTypeface());
        // Typing after a pick keeps the picked font, the fourteenth too.
        grid.performItemClick(grid.getChildAt(13), 13, 13);
        ((EditText) dialog.findViewById(R.id.text_enter)).setText("Hi!");
        assertSame(DisplayMirrorImage.fontTypeface, preview.getTypeface());

        int before = stickers().size();
        dialog.findViewById(R.id.ok).performClick();
        List<StickerHolderView> now = stickers();
        assertEquals(before + 1, now.size());
        // The new sticker's bitmap must contain red pixels, so the chosen colour reached the
        // rendered text.
        assertTrue(count(bitmapOf(now.get(now.size() - 1)), Color.RED) > 0);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void okWithEmptyTextAddsNothingAndShowsTheToast() {
        open();
        Dialog dialog = openTextDialog();
        int before = stickers().size();
        // The text field was never filled, so OK is pressed with empty text.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(before, stickers().size());
        assertEquals("Please Enter some Text.", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so that the text can still be entered.
        assertTrue(dialog.isShowing());
    }
}
