/*
 * Drives the mirror editor under Robolectric. Before each build it seeds the editor through the
 * static hand-off the launcher uses, LauncherActivity.pickedBitmap plus AppPaths.fromLauncher. The
 * helpers read what the screen holds: letters for the four photo colours sampled from an image
 * view's bitmap, the translation in an image view's matrix, the top-left pixel of a layer's
 * background, and a drawing of the save canvas, relative_save. Each test taps tools, choices, Back
 * or menu items, then checks visibility, sampled colours or the intent that was started.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The mirror editor: opening, mirror layouts, layers, Back, save and share, on a 1080x1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DisplayMirrorImageTest {
    /**
     * Rebuilt for each test by openEditor, so nothing carries over between tests through this
     * field.
     */
    private DisplayMirrorImage editor;

    /** Opens the editor as the launcher does, with a photo whose quarters are red, green, blue, yellow. */
    @Before
    public void openEditor() {
        // Each quarter of the 200x200 photo has one colour, so the sampled letters show which way
        // each half has been flipped.
        int[] px = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                px[y * 200 + x] = y < 100 ? (x < 100 ? Color.RED : Color.GREEN)
                        : (x < 100 ? Color.BLUE : Color.YELLOW);
            }
        }
        // Both statics are set before the build because the editor reads them during setup;
        // opensWithThePickedPhotoPlainAndMirrored shows the flag is cleared by then.
        LauncherActivity.pickedBitmap = Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
        AppPaths.fromLauncher = true;
        editor = Robolectric.buildActivity(DisplayMirrorImage.class).setup().get();
    }

    /**
     * Runs the view's click listener at once, on the test thread.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    private static char letter(int p) {
        // Any other colour, such as an edge or a blend, reads as '.', so a mismatch shows up in
        // the string.
        return p == Color.RED ? 'R' : p == Color.GREEN ? 'G' : p == Color.BLUE ? 'B' : p == Color.YELLOW ? 'Y' : '.';
    }

    /** Whether a pixel is one of the photo's four colours, give or take what a JPEG shifts. */
    private static boolean isPhotoColour(int p) {
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            // Sum of the absolute channel differences, with 60 allowing for JPEG shifts; (240, 10,
            // 5) is 15 + 10 + 5 = 30 from red and counts.
            if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                    + Math.abs(Color.blue(p) - Color.blue(c)) < 60) {
                return true;
            }
        }
        return false;
    }

    /** The photo shows in the middle of a picture of the canvas, and its bottom row is not black. */
    private static void assertPhotoInTheMiddleAndNoBlackBottom(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        // Samples the centre column at two fifths of the height.
        assertTrue(isPhotoColour(picture.getPixel(w / 2, h * 2 / 5)));
        // Checks x = w/8, 3w/8, 5w/8 and 7w/8 on the bottom row; a channel sum over 60 rules out a
        // black or near-black band.
        for (int x = w / 8; x < w; x += w / 4) {
            int p = picture.getPixel(x, h - 1);
            assertTrue(Color.red(p) + Color.green(p) + Color.blue(p) > 60);
        }
    }

    private Bitmap drawnCanvas() {
        View canvas = editor.findViewById(R.id.relative_save);
        // Draws the canvas view and all its children into a bitmap of the view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        return shot;
    }

    private Bitmap shown(int id) {
        // Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The colours of one row of the bitmap an image view shows, at four points from left to right. */
    private String row(int id, float fy) {
        Bitmap shown = shown(id);
        StringBuilder sb = new StringBuilder();
        // One point in each quarter of the width, since 0.1, 0.36, 0.62 and 0.88 fall in quarters
        // one to four; an image of two halves therefore gives letters in pairs, as in RRGG.
        for (float fx : new float[]{0.1f, 0.36f, 0.62f, 0.88f}) {
            sb.append(letter(shown.getPixel((int) (fx * shown.getWidth()), (int) (fy * shown.getHeight()))));
        }
        return sb.toString();
    }

    private int backgroundPixel(int id) {
        // The top-left pixel of the layer's background bitmap, used to tell one chosen layer from
        // another.
        return ((BitmapDrawable) editor.findViewById(id).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void opensWithThePickedPhotoPlainAndMirrored() {
        // The editor clears the hand-off flag while opening.
        assertFalse(AppPaths.fromLauncher);
        assertEquals(View.VISIBLE, visibility(R.id.relative_1));
        assertEquals(View.INVISIBLE, visibility(R.id.relative_2));
        // Rows at a quarter and three quarters of the height hit the photo's top and bottom
        // halves; image2 shows the same rows flipped left to right.
        assertEquals("RRGG", row(R.id.image1, 0.25f));
        assertEquals("BBYY", row(R.id.image1, 0.75f));
        assertEquals("GGRR", row(R.id.image2, 0.25f));
        assertEquals("YYBB", row(R.id.image2, 0.75f));
        // The canvas is as high as the scaled photo, with no black band under the mirror.
        assertEquals(shown(R.id.image1).getHeight(), editor.findViewById(R.id.relative_save).getHeight());
        assertPhotoInTheMiddleAndNoBlackBottom(drawnCanvas());
    }

    private float translateX(int id) {
        // The matrix's nine values in row-major order; MTRANS_X indexes the horizontal
        // translation.
        float[] v = new float[9];
        ((ImageView) editor.findViewById(id)).getImageMatrix().getValues(v);
        return v[android.graphics.Matrix.MTRANS_X];
    }

    /** One finger down at x 500, moving by each of the offsets in turn, then up. */
    private void drag(int id, float... dxs) {
        View view = editor.findViewById(id);
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state; y stays
        // at 10 throughout.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 500, 10, 0));
        for (float dx : dxs) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        }
        // Lifts at the last offset, so the up event adds no further move.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 500 + dxs[dxs.length - 1], 10, 0));
    }

    @Test
    public void draggingSlidesTheHalvesAgainstEachOtherWithinLimits() {
        // The starting translations of the two halves, as their matrices were set when the editor
        // opened.
        float first = translateX(R.id.image1), second = translateX(R.id.image2);
        drag(R.id.image1, 50);
        // The two halves move opposite ways by the same amount.
        assertEquals(first + 50, translateX(R.id.image1), 0.01f);
        assertEquals(second - 50, translateX(R.id.image2), 0.01f);
        // A move that would take the first half past 0 is dropped whole.
        drag(R.id.image1, DisplayMirrorImage.screenWidth);
        assertEquals(first + 50, translateX(R.id.image1), 0.01f);
        assertEquals(second - 50, translateX(R.id.image2), 0.01f);
        // The bound is tested from where the drag began, so a later move of the same drag within
        // the limits is taken.
        float inRange = -(first + 50) - 60;
        // Offsets count from the finger's down point. The first move goes halfway and the second
        // the whole way, leaving the translation at first + 50 + inRange, which is -60 whatever
        // the start.
        drag(R.id.image1, inRange / 2, inRange);
        assertEquals(first + 50 + inRange, translateX(R.id.image1), 0.01f);
    }

    @Test
    public void upClosesTheEditor() {
        // The home item is the action bar's Up arrow.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void mirrorLayoutsShowThePairsTheirShowMethodsBuild() {
        // Opens the mirror layout panel so its choices can be clicked.
        click(R.id.mirror_icon);
        // bg_2, vertical: showSplitLeftRight puts [mirrored half | plain half] over
        // [plain half | mirrored half], each half the whole photo squeezed to half width.
        click(R.id.bg_2);
        // From here image3 and image4 hold the layout. Heights 0.16 and 0.48 are a quarter and
        // three quarters of the photo's 0.64, so they sample its top and bottom rows.
        assertEquals(View.VISIBLE, visibility(R.id.relative_2));
        assertEquals(View.INVISIBLE, visibility(R.id.relative_1));
        // The combined bitmaps are screen sized; the photo fills the top 0.64 of them.
        assertEquals("GRRG", row(R.id.image3, 0.16f));
        assertEquals("YBBY", row(R.id.image3, 0.48f));
        assertEquals("RGGR", row(R.id.image4, 0.16f));

        // bg_8, four mirrors: showSplitQuadrants shows all four orientations.
        click(R.id.bg_8);
        // image4 gives image3's two rows in reverse order, so it is image3 flipped top to bottom.
        assertEquals("RGGR", row(R.id.image3, 0.16f));
        assertEquals("BYYB", row(R.id.image3, 0.48f));
        assertEquals("BYYB", row(R.id.image4, 0.16f));
        assertEquals("RGGR", row(R.id.image4, 0.48f));

        // bg_9, split: showOriginalMirrored goes back to the plain view, photo beside its mirror.
        click(R.id.bg_9);
        // Switching back swaps which container is visible.
        assertEquals(View.VISIBLE, visibility(R.id.relative_1));
        assertEquals(View.INVISIBLE, visibility(R.id.relative_2));
        assertEquals("RRGG", row(R.id.image1, 0.25f));
        assertEquals("GGRR", row(R.id.image2, 0.25f));
    }

    /**
     * Chooses one layer of a kind, then another: the two differ. A shape or frame leaves the
     * photo's own colours in the middle (a paper is laid half through over all of it).
     */
    private void chooseTwo(int tool, int layer, int first, int second, int none, boolean leavesMiddle) {
        // Opens the tool's panel; first and second are choices in it, and none is the choice that
        // hides the layer.
        click(tool);
        click(first);
        assertEquals(View.VISIBLE, visibility(layer));
        if (leavesMiddle) {
            assertPhotoInTheMiddleAndNoBlackBottom(drawnCanvas());
        }
        // Taken after the first choice, so the second choice can be shown to replace the
        // background.
        int firstPixel = backgroundPixel(layer);
        click(second);
        assertNotEquals(firstPixel, backgroundPixel(layer));
        // INVISIBLE rather than GONE, so the layer keeps its place in the layout.
        click(none);
        assertEquals(View.INVISIBLE, visibility(layer));
    }

    @Test
    public void shapePaperAndFrameChoicesShowAndHideTheirLayers() {
        chooseTwo(R.id.shape_icon, R.id.relative_shape, R.id.shape_3, R.id.shape_5, R.id.shape_0, true);
        chooseTwo(R.id.grungeeffects, R.id.relative_grunge, R.id.overlay_1, R.id.overlay_2, R.id.overlay_0, false);
        chooseTwo(R.id.frame_icon, R.id.relative_frame, R.id.frame_4, R.id.frame_5, R.id.frame_0, true);
    }

    @Test
    public void backClosesEachPanelOneLevelAtATimeAndFinishesOnlyAtTheTop() {
        // Each tool of the strip opens its panel; Back closes that very panel and nothing more.
        int[][] toolAndPanel = {
                {R.id.mirror_icon, R.id.relative_mirroricons},
                {R.id.shape_icon, R.id.relative_shapeicons},
                {R.id.grungeeffects, R.id.relative_overlay},
                {R.id.frame_icon, R.id.relative_frameicons},
                {R.id.effects_icon, R.id.relative_effectsicons}};
        // Each panel opens and closes again while the activity keeps running.
        for (int[] tp : toolAndPanel) {
            click(tp[0]);
            assertEquals(View.VISIBLE, visibility(tp[1]));
            editor.onBackPressed();
            assertEquals(View.INVISIBLE, visibility(tp[1]));
            assertFalse(editor.isFinishing());
        }

        // Stickers: the category bar replaces the strip and opens the animal row.
        click(R.id.stickerffects);
        // The sticker button hides the strip with GONE and shows the animal row straight away.
        assertEquals(View.VISIBLE, visibility(R.id.relative_animalsicons));
        assertEquals(View.GONE, visibility(R.id.relative_main2));
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(R.id.relative_animalsicons));
        assertEquals(View.VISIBLE, visibility(R.id.relative_main5));
        // A category opened from the bar closes first, then the bar gives way to the strip.
        click(R.id.caps);
        assertEquals(View.VISIBLE, visibility(R.id.relative_capsicons));
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, visibility(R.id.relative_capsicons));
        assertEquals(View.VISIBLE, visibility(R.id.relative_main5));
        editor.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.relative_main5));
        assertEquals(View.VISIBLE, visibility(R.id.relative_main2));
        assertFalse(editor.isFinishing());

        // With every panel closed and the strip back, Back finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void doneSavesTheCanvasAndShareSendsItsContentUri() throws Exception {
        // AsyncTask background work now runs on the calling thread when executed; results still
        // post to the main looper, which the loop below idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The picture is saved under this folder name on external storage.
        Constants.folderName = "MirrorTest";
        // A layout, a shape and a frame are chosen so that the saved picture carries layers.
        click(R.id.mirror_icon);
        click(R.id.bg_8);
        click(R.id.shape_icon);
        click(R.id.shape_3);
        click(R.id.frame_icon);
        click(R.id.frame_4);
        // Earlier saves hold every name but one, and none of them is overwritten.
        File folder = new File(Environment.getExternalStorageDirectory(), "MirrorTest");
        folder.mkdirs();
        // Writes 9,999 one-byte files, leaving Image-4321.jpg as the only free name from Image-0
        // to Image-9999.
        for (int n = 0; n < 10000; n++) {
            if (n != 4321) {
                java.nio.file.Files.write(new File(folder, "Image-" + n + ".jpg").toPath(), new byte[]{1});
            }
        }
        // The Done item of the options menu starts the save.
        shadowOf(editor).clickMenuItem(R.id.done);
        // The share screen starts once the interstitial stand-in has reported, off the main thread.
        Intent started = null;
        // Polls up to 500 times, idling the main looper and sleeping 10 ms between tries, about
        // five seconds in all.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(editor).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(started);
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The path of the saved JPEG reaches the share screen as the share_path extra.
        File saved = new File(started.getStringExtra("share_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MirrorTest"), saved.getParentFile());
        assertEquals("Image-4321.jpg", saved.getName());
        View canvas = editor.findViewById(R.id.relative_save);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the canvas's pixel size.
        assertEquals(canvas.getWidth(), written.getWidth());
        assertEquals(canvas.getHeight(), written.getHeight());
        assertPhotoInTheMiddleAndNoBlackBottom(written);

        // Builds the share screen from the very intent the editor started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shared_image)).getDrawable()).getBitmap();
        assertEquals(written.getWidth(), shown.getWidth());
        share.findViewById(R.id.share_button).performClick();
        // Tapping share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, not a file path.
        assertEquals("content", uri.getScheme());
        assertEquals(share.getString(R.string.provider), uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/MirrorTest/" + saved.getName()));
    }
}
