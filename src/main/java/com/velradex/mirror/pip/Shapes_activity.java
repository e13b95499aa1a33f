/*
 * Decodes the file at the path extra at full size into the shape view, whose shape comes from the
 * layout.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo the launcher copied to its "path" extra over the shape placeholder.
 */
public class Shapes_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shapes);

        ImageView shapePhoto = (ImageView) findViewById(R.id.shape_photo);
        // A file that cannot be decoded gives a null bitmap and an empty view.
        shapePhoto.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
