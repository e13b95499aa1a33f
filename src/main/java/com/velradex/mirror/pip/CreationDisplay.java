/*
 * Reads the creations folder once in onCreate and shows its files in a grid through an inline
 * adapter that decodes each thumbnail when the grid asks for it. The file array is static so
 * ExtraActivity can find the tapped picture by the index passed in the intent. The list is not
 * refreshed until the activity is created again, and listFiles gives the files in no set order.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Lists the pictures saved in the creations folder as thumbnails. Tapping one opens ExtraActivity
 * with its index as the "id" extra.
 */
public class CreationDisplay extends Activity {

    /**
     * The files of the creations folder; ExtraActivity reads the tapped one by its index.
     */
    static File[] imageFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);

        // The editor saves into this folder; before the first save it does not exist.
        imageFiles = new File(Environment.getExternalStorageDirectory() + "/" + Constants.folderName).listFiles();
        // listFiles returns null when the folder is missing or unreadable; an empty array gives an
        // empty grid instead of a crash.
        if (imageFiles == null) imageFiles = new File[0];

        final int thumbHeight = getResources().getDimensionPixelSize(R.dimen.screens_thumb_height);
        GridView grid = (GridView) findViewById(R.id.creations_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return imageFiles.length;
            }

            @Override
            public Object getItem(int position) {
                return imageFiles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the view the grid passes back, so an ImageView is created and sized only
                // when there is none to recycle.
                ImageView thumb = (ImageView) convertView;
                if (thumb == null) {
                    thumb = new ImageView(CreationDisplay.this);
                    thumb.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A quarter of each side is plenty for a thumbnail.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                // decodeFile returns null for a file that is not a picture, and the recycled
                // thumbnail is then cleared rather than showing an older image.
                thumb.setImageBitmap(BitmapFactory.decodeFile(imageFiles[position].getAbsolutePath(), options));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent extra = new Intent(CreationDisplay.this, ExtraActivity.class);
                // The position is the index into the static imageFiles, which ExtraActivity reads,
                // so both must see the same array.
                extra.putExtra("id", position);
                startActivity(extra);
            }
        });
    }
}
