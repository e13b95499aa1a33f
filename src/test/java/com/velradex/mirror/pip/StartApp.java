/*
 * The launcher activity is started through the package manager's launch intent, the way the system
 * would start it. Its window is then rendered into a 1080x1920 bitmap and saved as a PNG.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the manifest's launcher activity as Android would and writes
 * what it shows to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This returns null if the manifest declares no launcher activity. In that case the next
        // line fails with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080x1920, whatever size the default display has.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The view is drawn straight onto a canvas backed by the bitmap, not taken as a screen
        // capture.
        screen.draw(new Canvas(shot));
        // FileOutputStream does not create folders, so the target folder must already exist, or
        // this throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
