package com.velradex.mirror.pip;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velradex.mirror.pip.effects.ActionTracker;
import com.velradex.mirror.pip.effects.StickerHolderView;

/**
 * Activity that stacks sticker overlays on canvasLayout and can capture that layout as a bitmap.
 * Every add...Overlay method follows one pattern: record an action, decode the drawable for an id
 * from 0 to 9, wrap it in a new StickerHolderView and add it on top.
 */
public class DisplayMirrorImage extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared by all instances and used by every overlay method and by refreshDrawingCache. It must
     * be assigned before any of them runs, or the recordAction call throws a NullPointerException.
     */
    public static ActionTracker tracker;
    CustomButton actionButton;
    /**
     * Null until refreshDrawingCache has run once; after that it holds the layout's latest cache
     * bitmap.
     */
    Bitmap drawingCache = null;
    ImageView horizontalImageFirst, horizontalImageSecond;
    RelativeLayout canvasLayout;
    ImageView altPreviewLeft;

    // Schedules a cache refresh on the UI thread and returns the bitmap captured so far.
    private android.graphics.Bitmap captureDrawingCache() {
        DisplayMirrorImage image = this;
        // runOnUiThread runs the refresh at once when called on the UI thread, so there the
        // returned bitmap is the fresh one. From any other thread the refresh is only queued, and
        // the caller gets the previous capture, or null if no refresh has run yet.
        runOnUiThread(() -> image.refreshDrawingCache());
        // The returned bitmap is the layout's drawing cache as the view holds it, not a separate
        // copy.
        return drawingCache;
    }

    /**
     * Rebuilds the capture of canvasLayout, including every sticker added so far. It touches
     * views, so it must run on the UI thread; captureDrawingCache routes it there.
     */
    private void refreshDrawingCache() {
        // Each refresh counts as an action on the shared tracker, the same as adding a sticker.
        tracker.recordAction();
        // Caching is never switched off again here, so the layout keeps its cache between
        // refreshes.
        canvasLayout.setDrawingCacheEnabled(true);
        canvasLayout.buildDrawingCache();
        drawingCache = canvasLayout.getDrawingCache();
    }

    /**
     * The id is a position from 0 to 9, not a drawable suffix: id 0 maps to animal2 and id 9 to
     * animal14.
     */
    private void addAnimalOverlay(int id) {
        Bitmap itemImage = null;
        // The action is recorded before the id is matched, so an id outside 0 to 9 is still
        // counted.
        tracker.recordAction();
        // An id outside 0 to 9 matches no case and leaves itemImage null; a holder is still added,
        // with that null bitmap. The same holds for every overlay method below.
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
        StickerHolderView stickerHolder = new StickerHolderView(this);
        // The bitmap is set through the static StickerHolderView.imageView after the new holder is
        // constructed, so it reaches whichever view that field refers to at this point, not a
        // field of stickerHolder.
        StickerHolderView.imageView.setImageBitmap(itemImage);
        // Every call adds a new holder on top of the earlier ones. The same id twice gives two
        // stickers, each with its own decoded bitmap.
        canvasLayout.addView(stickerHolder);
        // Requests a redraw so the new sticker shows. A capture includes it only after
        // refreshDrawingCache runs again.
        canvasLayout.invalidate();
    }

    /**
     * Same pattern as addAnimalOverlay, for caps. Here the suffix is id + 1, so id 0 maps to cap1
     * and id 9 to cap10.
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
     * Same pattern as addAnimalOverlay. The suffixes skip numbers, so id 5 maps to birthday8 and
     * id 9 to birthday16.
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
     * Same pattern as addAnimalOverlay. Suffixes skip numbers: id 3 maps to flowericon6 and id 9
     * to flowericon15.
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
     * Same pattern as addAnimalOverlay. The suffix is id + 2, so id 0 maps to friendship2 and id 9
     * to friendship11.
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
     * Same pattern as addAnimalOverlay. The suffix is id + 1, so id 0 maps to hairimage1 and id 9
     * to hairimage10.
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
     * Same pattern as addAnimalOverlay. Suffixes follow id + 1 up to id 6, then skip: id 7 maps to
     * love9 and id 9 to love14.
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
     * Same pattern as addAnimalOverlay. The suffix is id + 1, so id 0 maps to mustach1 and id 9 to
     * mustach10.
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
     * Same pattern as addAnimalOverlay. Suffixes skip numbers from id 4 on: id 4 maps to smily6
     * and id 9 to smily17.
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
     * Same pattern as addAnimalOverlay. The suffix is id + 1, so id 0 maps to s1 and id 9 to s10.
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
}
