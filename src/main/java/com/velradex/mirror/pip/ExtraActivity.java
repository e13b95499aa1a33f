/*
 * Opens one saved creation in the system viewer. onCreate uses the "id" extra as an index into
 * CreationDisplay.imageFiles, and a MediaScanListener connects to the media scanner, scans that
 * file, and launches an ACTION_VIEW intent with the content Uri the scan returns. The viewer is
 * started with request code 2, and onActivityResult finishes this activity when it comes back;
 * Back starts LauncherActivity instead.
 */
package com.velradex.mirror.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.File;

public class ExtraActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra);


        // The index must lie inside CreationDisplay.imageFiles; the listener keeps this File and
        // scans its absolute path.
        int pos = getIntent().getExtras().getInt("id");
        new MediaScanListener(this, CreationDisplay.imageFiles[pos]);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MediaScanListener implements
            MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scannerConnection;
        private File imageFile;

        /**
         * Connecting here starts the whole chain: scanFile may only be called after
         * onMediaScannerConnected reports the bound service.
         */
        public MediaScanListener(Context context, File imageFile) {
            this.imageFile = imageFile;
            scannerConnection = new MediaScannerConnection(context, this);
            scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scannerConnection.scanFile(imageFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // The scanner is disconnected only after the viewer intent is sent, because the scan's
            // work ends here.
            startActivityForResult(intent, 2);
            scannerConnection.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            finish();
        }
    }


}
