/*
 * Robolectric tests for the screens around the editor. They check that the shape and pip screens
 * show a photo passed by path, that the two-slot frames screen fills a slot from a pick, drags it
 * and deletes it after a double tap and a confirm, and that the creations grid lists saved
 * pictures and hands a tapped one to the viewer. The helpers write solid-colour JPEGs, send
 * synthetic touch events straight to views, and drain the main looper so that clicks and dialog
 * buttons take effect before the asserts. Static fields carry state between the app and the test:
 * the activities' confirmDeleteDialog, doubleTapped and imageFiles, and FakeMediaProvider's
 * scannedPath. For that reason each test builds its own activity and writes its own files first.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velradex.mirror.pip.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Each test gets a fresh Robolectric application, so the cache and external storage folders
 * written by one test are not relied on by another.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Writes a solid-colour JPEG of w x h. */
    private static File writeJpeg(File file, int colour, int w, int h) throws Exception {
        // ARGB_8888 with eraseColor gives every pixel the same colour. Quality 100 keeps the
        // JPEG's colour drift small, and assertShows still allows for some drift.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // This creates the folder when it is absent, such as the app folder under external storage
        // in the creations test. If the folder already exists the call just returns false, and
        // that result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The view's bitmap is w x h and its centre is close to the colour (JPEG is lossy). */
    private static void assertShows(ImageView view, int colour, int w, int h) {
        // The cast fails with a ClassCastException unless the view holds a BitmapDrawable, so this
        // also checks that a decoded bitmap was set rather than some other drawable.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // An exact size match shows the photo was decoded at full size. The grid thumbnails are
        // the exception, and that test passes the smaller size it expects.
        assertEquals(w, shown.getWidth());
        assertEquals(h, shown.getHeight());
        // This samples one pixel at the centre, for example (20, 15) for a 40x30 photo. Each of
        // red, green and blue must then be within 7 of the target colour.
        int pixel = shown.getPixel(w / 2, h / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(colour)) < 8
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 8);
    }

    @Test
    public void shapesAndPipShowThePhotoAtTheirPath() throws Exception {
        // The one file path goes to both activities through the same "path" extra.
        File photo = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp_photo.jpg"),
                Color.RED, 40, 30);
        Intent intent = new Intent().putExtra("path", photo.getAbsolutePath());

        // setup() runs create, start and resume, so the photo is already loaded into the view when
        // it is looked up.
        Activity shapes = Robolectric.buildActivity(Shapes_activity.class, intent).setup().get();
        assertShows((ImageView) shapes.findViewById(R.id.shape_photo), Color.RED, 40, 30);

        // PipActivity must show the same full-size photo twice, once in the background view and
        // once in the photo view.
        Activity pip = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
        assertShows((ImageView) pip.findViewById(R.id.pip_background), Color.RED, 40, 30);
        assertShows((ImageView) pip.findViewById(R.id.pip_photo), Color.RED, 40, 30);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0. A single event is enough
        // because each call sends one action.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes to the view directly, in the view's own coordinates, not through the
        // window.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        // The point (20, 20) lies inside the slot, and a down followed by an up at the same point
        // counts as a click, not a drag.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 20, 20);
        // The click runs from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the empty slot and hands the picked JPEG back as the pick's result. */
    private static void pickInto(FramesActivity1 frames, View slot, int colour) throws Exception {
        tap(slot);
        // This takes the pick request off the started-activities queue. receiveResult needs that
        // same intent so that the result is matched to the request that started it.
        Intent pick = shadowOf(frames).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file is named after the colour's int value, so each colour gets its own 50x40 file.
        File photo = writeJpeg(new File(frames.getCacheDir(), colour + ".jpg"), colour, 50, 40);
        // This returns RESULT_OK with a file Uri as the data, the way a gallery pick answers.
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Two taps in quick succession: the view shows the delete dialog. */
    private static AlertDialog doubleTap(View slot) throws Exception {
        // The taps must not pair with an earlier touch of the same view class.
        Thread.sleep(400);
        tap(slot);
        tap(slot);
        // getLatestDialog returns the dialog shown most recently, which must be the delete
        // confirmation opened by the second tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The activity keeps the dialog in a static field. Matching that exact instance proves the
        // double tap opened the activity's own confirmation.
        assertSame(FramesActivity1.confirmDeleteDialog, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        // The looper is drained so that the dismissal and any delete work run before the dialog is
        // checked as closed.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void framesFillsATappedSlotDragsItAndEmptiesOnlyTheDoubleTappedOne() throws Exception {
        // No intent is needed here; the frames screen starts with both slots empty.
        FramesActivity1 frames = Robolectric.buildActivity(FramesActivity1.class).setup().get();
        MyImageView1 first = (MyImageView1) frames.findViewById(R.id.frame_slot1);
        MyImageView2 second = (MyImageView2) frames.findViewById(R.id.frame_slot2);
        // An empty slot starts with touch disabled, so a tap on it starts a pick instead of a
        // drag.
        assertFalse(first.touchEnabled);
        assertFalse(second.touchEnabled);

        // Only the slot that was filled becomes touch-enabled; the other one stays empty and
        // disabled.
        pickInto(frames, first, Color.BLUE);
        assertTrue(first.touchEnabled);
        assertShows(first, Color.BLUE, 50, 40);
        assertFalse(second.touchEnabled);
        pickInto(frames, second, Color.GREEN);
        assertShows(second, Color.GREEN, 50, 40);

        // A drag moves the photo by the finger's travel; a tap on a filled slot picks nothing.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 60, 40);
        touch(first, MotionEvent.ACTION_UP, 60, 40);
        float[] values = new float[9];
        first.getImageMatrix().getValues(values);
        assertEquals(50f, values[2], 0.01f);
        assertEquals(30f, values[5], 0.01f);
        // A null result means the down and up of the drag on the filled slot did not start another
        // pick.
        assertNull(shadowOf(frames).getNextStartedActivityForResult());

        // Confirming the delete empties the first slot and turns off its touch.
        press(doubleTap(first), AlertDialog.BUTTON_POSITIVE);
        assertFalse(first.touchEnabled);
        // Whatever drawable remains must not be the 50-wide photo that was picked.
        assertFalse(first.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 50);
        // The emptied slot's placeholder is no longer shifted by the drag.
        assertTrue(first.getImageMatrix().isIdentity());
        // The second slot keeps its photo and its touch.
        assertTrue(second.touchEnabled);
        assertShows(second, Color.GREEN, 50, 40);
        // The static double-tap flag must be false again after the confirm.
        assertFalse(MyImageView1.doubleTapped);
    }

    @Test
    public void cancellingTheDialogLeavesNoFlagForTheNextConfirm() throws Exception {
        FramesActivity1 frames = Robolectric.buildActivity(FramesActivity1.class).setup().get();
        MyImageView1 first = (MyImageView1) frames.findViewById(R.id.frame_slot1);
        MyImageView2 second = (MyImageView2) frames.findViewById(R.id.frame_slot2);
        pickInto(frames, first, Color.BLUE);
        pickInto(frames, second, Color.GREEN);

        // Cancelling on the first slot and then confirming on the second must delete only the
        // second. The first slot keeps its blue photo and stays touch-enabled.
        press(doubleTap(first), AlertDialog.BUTTON_NEGATIVE);
        press(doubleTap(second), AlertDialog.BUTTON_POSITIVE);

        assertTrue(first.touchEnabled);
        assertShows(first, Color.BLUE, 50, 40);
        assertFalse(second.touchEnabled);
    }

    /** Stands in for the system media provider: a scan answers with a content Uri of its own. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * This is static because Robolectric creates the provider instance. call() writes the
         * field and the test reads it afterwards.
         */
        static String scannedPath;
        /**
         * A fixed content Uri that the viewer intent must carry as its data.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/42");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scannedPath = arg;
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return result;
        }

        /**
         * None of the other provider operations are used by the test; they return empty defaults.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void creationsListsTheSavedPicturesAndATapOpensTheViewer() throws Exception {
        // initApp runs before the folder path is built from Constants.folderName. The empty-list
        // test passes a different name and expects no files.
        AppHelper.initApp(RuntimeEnvironment.getApplication(), "Photo Mirror");
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + Constants.folderName);
        // Two 64x48 pictures go into the app folder, one red and one blue.
        writeJpeg(new File(folder, "Image-1.jpg"), Color.RED, 64, 48);
        writeJpeg(new File(folder, "Image-2.jpg"), Color.BLUE, 64, 48);

        CreationDisplay creations = Robolectric.buildActivity(CreationDisplay.class).setup().get();
        GridView grid = (GridView) creations.findViewById(R.id.creations_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // imageFiles is static, and the test does not fix the order of its entries. So the
        // expected colour at index 1 is read from the file's name.
        assertEquals(2, CreationDisplay.imageFiles.length);
        File tapped = CreationDisplay.imageFiles[1];
        int colour = tapped.getName().equals("Image-1.jpg") ? Color.RED : Color.BLUE;
        // Each thumbnail must be 16x12, a quarter of each side of the 64x48 picture, and keep the
        // picture's colour.
        assertShows((ImageView) grid.getAdapter().getView(1, null, grid), colour, 16, 12);

        // The item click passes no view, with position 1 and id 1.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(ExtraActivity.class.getName(), open.getComponent().getClassName());
        // The viewer receives the grid position under the "id" extra, with -1 as the fallback if
        // the extra is missing.
        assertEquals(1, open.getIntExtra("id", -1));

        // The fake is registered under the "media" authority, so the scan's call reaches it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        ExtraActivity extra = Robolectric.buildActivity(ExtraActivity.class, open).setup().get();
        // The scan completes on the framework's background thread.
        Intent viewer = null;
        // The loop polls up to 500 times, 10 ms apart, which is about five seconds. It drains the
        // looper each round so the scan's callback can start the viewer.
        for (int i = 0; i < 500 && viewer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            viewer = shadowOf(extra).getNextStartedActivity();
        }
        assertNotNull(viewer);
        // The path is compared with the canonical path of the tapped file, which is the form the
        // scan passed in.
        assertEquals(tapped.getCanonicalPath(), FakeMediaProvider.scannedPath);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(FakeMediaProvider.SCANNED, viewer.getData());
    }

    @Test
    public void creationsWithoutASaveListNothing() {
        AppHelper.initApp(RuntimeEnvironment.getApplication(), "Never Saved");
        CreationDisplay creations = Robolectric.buildActivity(CreationDisplay.class).setup().get();
        // When nothing was saved, the grid adapter must hold zero items.
        assertEquals(0, ((GridView) creations.findViewById(R.id.creations_grid)).getAdapter().getCount());
    }
}
