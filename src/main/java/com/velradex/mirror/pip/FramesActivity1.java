/*
 * Two custom image views act as slots, and their touchEnabled state tells whether they hold a
 * photo. A click on an empty slot starts a gallery pick with the slot number as request code;
 * onActivityResult decodes the chosen image in two passes and puts it in the matching slot.
 * Removal goes through one shared dialog: the views set a static flag and show it, the OK handler
 * resets whichever slot is flagged, and the dismiss listener clears both flags.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The creative frame: two photo slots that start empty. Tapping an empty slot picks a photo from
 * the gallery into it; a filled slot is dragged, pinched and twisted by the view itself, and a
 * double tap on it asks through confirmDeleteDialog to empty it again.
 */
public class FramesActivity1 extends Activity {

    /**
     * Shown by MyImageView1 and MyImageView2 on a double tap. The view that was double tapped has
     * its class's doubleTapped flag set; confirming empties that slot.
     */
    static Dialog confirmDeleteDialog;
    private MyImageView1 firstSlot;
    private MyImageView2 secondSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        firstSlot = (MyImageView1) findViewById(R.id.frame_slot1);
        secondSlot = (MyImageView2) findViewById(R.id.frame_slot2);
        // The placeholder keeps touch off, so a tap reaches the click listener instead.
        firstSlot.setImageResource(R.drawable.screens_slot);
        secondSlot.setImageResource(R.drawable.screens_slot);

        // Request code 1 fills the first slot, 2 the second. A filled slot ignores the click.
        firstSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!firstSlot.touchEnabled) pickPhoto(1);
            }
        });
        secondSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!secondSlot.touchEnabled) pickPhoto(2);
            }
        });

        // Built once per onCreate and kept static so the slot views can show it without a
        // reference to the activity; a new onCreate replaces it.
        confirmDeleteDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.screens_remove_photo)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The two flags are checked independently, so a slot is emptied only when its
                    // own class's flag is set.
                    if (MyImageView1.doubleTapped) {
                        firstSlot.setImageResource(R.drawable.screens_slot);
                        firstSlot.resetTransform();
                    }
                    if (MyImageView2.doubleTapped) {
                        secondSlot.setImageResource(R.drawable.screens_slot);
                        secondSlot.resetTransform();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Runs after OK, Cancel or Back alike, so a flag never outlives its dialog and a later
        // double tap on the other slot empties only that one.
        confirmDeleteDialog.setOnDismissListener(dialog -> {
            MyImageView1.doubleTapped = false;
            MyImageView2.doubleTapped = false;
        });
    }

    /**
     * The slot number becomes the request code, which onActivityResult uses to choose the view.
     */
    private void pickPhoto(int slot) {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves both slots as they were.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            // Bounds first, then a decode sampled down to about the slot's width.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
            // outHeight, which the sample size is worked out from.
            decode(data.getData(), options);
            // Both slots are sampled against firstSlot's width.
            options.inSampleSize = LauncherActivity.calculateSampleSize(options, firstSlot.getWidth());
            // Must be cleared before the second pass, or it would again return no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap photo = decode(data.getData(), options);
            // Nothing decoded (not a picture): the slot keeps its placeholder and its touch off.
            if (photo == null) return;
            // setImageBitmap turns the slot's touch on.
            if (requestCode == 1) {
                firstSlot.setImageBitmap(photo);
            } else if (requestCode == 2) {
                secondSlot.setImageBitmap(photo);
            }
        } catch (IOException e) {
            // A Uri that cannot be opened only logs the trace, and the slot stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Opens the Uri afresh on each call because the bounds pass has already read its stream;
     * try-with-resources closes the stream even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
