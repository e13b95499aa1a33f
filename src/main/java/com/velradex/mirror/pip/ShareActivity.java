/*
 * Reads the saved file's path from the intent and shows it decoded at full size. Each press of the
 * share button builds an ACTION_SEND intent and opens the system chooser. The File is captured
 * once in onCreate and reused by every share.
 */
package com.velradex.mirror.pip;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture the editor saved (its path in the "share_path" extra) and shares it: the share
 * button sends it to another app through the FileProvider's content Uri.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // new File with a null path throws, so the activity needs the share_path extra.
        final File file = new File(getIntent().getStringExtra("share_path"));
        ImageView sharedImage = (ImageView) findViewById(R.id.shared_image);
        sharedImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));

        Button shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving app may read the picture through the content Uri only.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getString(R.string.provider), file);
                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type is fixed at JPEG whatever the file holds.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants the chosen app temporary read access to the content Uri; without it the
                // receiver could not open the stream.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser asks for the target on every share, and its title is the app name.
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
            }
        });
    }
}
