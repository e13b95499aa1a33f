/*
 * Decodes the file named by the path extra once and gives the same Bitmap to both image views, so
 * they share one decoded copy.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Picture in picture: the photo at the "path" extra fills the screen and is shown again, small,
 * over itself.
 */
public class PipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);

        // decodeFile returns null for a missing or unreadable file, and both views are then left
        // empty.
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.pip_background)).setImageBitmap(photo);
        ((ImageView) findViewById(R.id.pip_photo)).setImageBitmap(photo);
    }
}
