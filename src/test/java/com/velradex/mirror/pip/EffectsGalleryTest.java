/*
 * Checks that a filter picked in the editor's effects gallery is applied to both mirror images,
 * and applied again when a mirror layout rebuilds them. Each test opens the editor through the
 * launcher's static hand-off and taps gallery item 2. It then compares what the image views show
 * before and after the main looper runs, since the filtered bitmaps only land once the looper is
 * idled.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EffectsGalleryTest {
    private DisplayMirrorImage editor;

    // Opens the editor as the launcher does, opens the effects panel and taps the grayscale item.
    private void openEditorAndTapGrayscale() {
        // FilterTask's background step runs when executed; its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As the launcher hands over a picked photo: a non-grey one.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // rgb(200, 100, 50) has unequal channels, so any grey result must come from the filter.
        photo.eraseColor(Color.rgb(200, 100, 50));
        LauncherActivity.pickedBitmap = photo;
        AppPaths.fromLauncher = true;
        editor = Robolectric.buildActivity(DisplayMirrorImage.class).setup().get();
        editor.findViewById(R.id.effects_icon).performClick();
        Gallery gallery = editor.findViewById(R.id.galleryFilter);
        // The gallery lists 24 filter items.
        assertEquals(24, gallery.getAdapter().getCount());
        // Item 2 is the grayscale filter.
        gallery.performItemClick(gallery.getAdapter().getView(2, null, gallery), 2, 2);
        // Before the looper runs, the filtered bitmaps are not shown yet.
        assertFalse(shownGrey(R.id.image1) && shownGrey(R.id.image2));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog the editor opened is no longer showing once the result has been
        // delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Whether every pixel the view shows has equal channels.
    private boolean shownGrey(int id) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
        // Scans every pixel and stops at the first one with unequal channels.
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                if (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void galleryTapFiltersBothMirrorImages() {
        openEditorAndTapGrayscale();
        assertTrue(shownGrey(R.id.image1) && shownGrey(R.id.image2));
    }

    @Test
    public void mirrorLayoutPickedAfterwardsIsFilteredAgain() {
        openEditorAndTapGrayscale();
        // Reopens the mirror panel after the filter has been applied.
        editor.findViewById(R.id.mirror_icon).performClick();
        // bg_3 is a vertical layout: it rebuilds both halves from the photo, shown in image3/4.
        editor.findViewById(R.id.bg_3).performClick();
        // The rebuilt halves come out of the unfiltered photo first, so they are not grey until
        // the looper idles.
        assertFalse(shownGrey(R.id.image3) || shownGrey(R.id.image4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownGrey(R.id.image3) && shownGrey(R.id.image4));
    }
}
