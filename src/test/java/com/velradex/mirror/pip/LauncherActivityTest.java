/*
 * Tests the launcher screen: its six buttons, the picks they start, the screens they open, ads,
 * permission handling and Back. A content provider registered under AUTHORITY answers the picks,
 * serving whatever file the static photo field holds at that moment, so each test writes photo
 * before launching. When no ad shows, InterstitialManager reports on a thread of its own, so tests
 * poll for the started screen with waitForStart. press idles the main looper so the button's press
 * animation ends and its action runs.
 */
package com.velradex.mirror.pip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velradex.mirror.pip.ads2.InterstitialManager;
import com.velradex.mirror.pip.exitpage_new.ExitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Registered for PhotoProvider in setUp; PICKED is a content URI under it.
     */
    private static final String AUTHORITY = "com.velradex.mirror.pip.testphotos";
    private static final Uri PICKED = Uri.parse("content://" + AUTHORITY + "/photo");
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The photo the test gallery hands out. */
    private static File photo;

    /** A gallery: its rows give the photo's path in the DATA column, its files the photo itself. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Always one row holding the photo's path; for the path /nopath the column is named _id,
         * so a caller looking for DATA finds none.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // content://.../nopath has a row but no DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    uri.getPath().equals("/nopath") ? "_id" : MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same photo read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers a fresh provider under AUTHORITY for each test.
        Robolectric.setupContentProvider(PhotoProvider.class, AUTHORITY);
        // The managers' state is static; a launcher's onDestroy would release it.
        InterstitialManager.release();
    }

    @After
    public void tearDown() {
        // Resets the static hand-off flag that the Mirrors path sets, so it does not leak into
        // other tests.
        AppPaths.fromLauncher = false;
    }

    private LauncherActivity launch(boolean permitted) {
        // Granting before the build lets the launcher find the permission held during setup;
        // without it the permission is denied from the start.
        if (permitted) {
            shadowOf(app).grantPermissions(WRITE);
        }
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** A tap on the button, then time for its press animation, whose end runs the action. */
    private static void press(Activity launcher, int id) {
        launcher.findViewById(id).performClick();
        // One second of main-looper time covers the press animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The next started screen of that class; without an ad InterstitialManager calls back on a
     * thread of its own, so this waits for it. Other started intents (pickers) are skipped.
     */
    private static Intent waitForStart(Activity launcher, Class<?> screen) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about five seconds. Each try takes the next started intent
        // off the queue, so non-matching intents are dropped for good.
        for (int i = 0; i < 500; i++) {
            Intent started = shadowOf(launcher).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(10);
            } else if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(screen.getName())) {
                return started;
            }
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    /** A JPEG, red on the left half and blue on the right. */
    private File writePhoto(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue covers x from width / 2 to the right edge; the rest stays red.
        canvas.drawRect(width / 2, 0, width, height, blue);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the colours close enough for isRed and isBlue.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private static boolean isRed(int pixel) {
        // Loose thresholds, because JPEG shifts colours a little.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    private static boolean isBlue(int pixel) {
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    @Test
    public void launcherShowsSixWiredButtons() {
        LauncherActivity launcher = launch(true);
        for (int id : new int[]{R.id.mirrors, R.id.shapes, R.id.pip, R.id.creative, R.id.creations, R.id.rateus}) {
            Button button = launcher.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertFalse(button.getText().toString().isEmpty());
            assertTrue(button.hasOnClickListeners());
        }
        // The launcher records the app's name as the picture folder.
        assertEquals(launcher.getString(R.string.app_name), Constants.folderName);
    }

    @Test
    public void launcherHoldingThePermissionRefreshesTheExitAdsAtStart() throws Exception {
        // Cleared first, so the poll below only sees the launcher setting it.
        LauncherActivity.adDismissed = false;
        launch(true);
        // Polls for about five seconds for the exit ads' refresh to report dismissed.
        for (int i = 0; i < 500 && !LauncherActivity.isAdDismissed(); i++) {
            Thread.sleep(10);
        }
        assertTrue(LauncherActivity.isAdDismissed());
    }

    @Test
    public void mirrorTurnsThePickedPhotoByItsExifAndOpensTheEditor() throws Exception {
        photo = writePhoto("turned.jpg", 40, 20);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // ORIENTATION_ROTATE_90 is written into the file, so the launcher must turn the 40x20
        // picture into 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        LauncherActivity launcher = launch(true);

        press(launcher, R.id.mirrors);
        // Mirrors goes through a chooser started for a result, and the result hands back PICKED.
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PICKED));

        waitForStart(launcher, DisplayMirrorImage.class);
        // The launcher sets the hand-off flag and bitmap that the editor reads.
        assertTrue(AppPaths.fromLauncher);
        Bitmap shown = LauncherActivity.pickedBitmap;
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // Turned clockwise: the left (red) half is now on top.
        assertTrue(isRed(shown.getPixel(10, 5)));
        assertTrue(isBlue(shown.getPixel(10, 35)));
    }

    @Test
    public void mirrorOpensNothingForAPickWithoutAPathOrAPicture() throws Exception {
        photo = new File(app.getCacheDir(), "notes.txt");
        Files.write(photo.toPath(), "not a picture".getBytes());
        LauncherActivity launcher = launch(true);
        // First a row with no DATA column, then a path to a file that does not decode as a
        // picture.
        for (Uri pick : new Uri[]{Uri.parse("content://" + AUTHORITY + "/nopath"), PICKED}) {
            press(launcher, R.id.mirrors);
            Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
            shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pick));
            // Waits 300 ms for any background work. Afterwards no explicit screen may have
            // started; an intent without a component, such as the chooser, is allowed.
            Thread.sleep(300);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertTrue(started == null || started.getComponent() == null);
        }
    }

    @Test
    public void shapesAndPipCopyThePickToTempPhotoAndPassItsPath() throws Exception {
        photo = writePhoto("picked.jpg", 40, 20);
        byte[] picked = Files.readAllBytes(photo.toPath());
        LauncherActivity launcher = launch(true);
        int[] buttons = {R.id.shapes, R.id.pip};
        Class<?>[] screens = {Shapes_activity.class, PipActivity.class};
        for (int i = 0; i < 2; i++) {
            press(launcher, buttons[i]);
            Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
            // Shapes and PiP use a plain ACTION_PICK rather than a chooser.
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));

            // The started screen gets the copy's path as the path extra.
            File copy = new File(waitForStart(launcher, screens[i]).getStringExtra("path"));
            assertEquals("temp_photo.jpg", copy.getName());
            // The copy matches the picked file byte for byte.
            assertArrayEquals(picked, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void creativeAndCreationsOpenAfterTheInterstitialWhichThenWaitsOutItsCooldown() throws Exception {
        LauncherActivity launcher = launch(true);
        // Makes an interstitial ad loaded before the first press.
        InterstitialAd.deliverAds();

        // A loaded ad shows first; the screen opens when it is closed.
        press(launcher, R.id.creative);
        // Nothing starts while the ad is shown.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // closeShownAd reports whether an ad was showing, and closes it.
        assertTrue(InterstitialAd.closeShownAd());
        waitForStart(launcher, FramesActivity1.class);

        // Within the cooldown no ad shows, even a loaded one; the screen opens at once.
        InterstitialAd.deliverAds();
        press(launcher, R.id.creations);
        assertFalse(InterstitialAd.closeShownAd());
        waitForStart(launcher, CreationDisplay.class);

        // Once the cooldown is over the ad shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // No new ad is delivered: the one loaded during the cooldown was kept and shows now.
        press(launcher, R.id.creations);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(InterstitialAd.closeShownAd());
        waitForStart(launcher, CreationDisplay.class);
    }

    /** The Creative screen as the launcher's button opens it, on a 1080x1920 phone. */
    private FramesActivity1 openCreative() throws Exception {
        LauncherActivity launcher = launch(true);
        // No ad is delivered in this path, so the Creative screen starts after
        // InterstitialManager's own callback.
        press(launcher, R.id.creative);
        Intent frames = waitForStart(launcher, FramesActivity1.class);
        // Builds the Creative screen from the intent the launcher started.
        return Robolectric.buildActivity(FramesActivity1.class, frames).setup().get();
    }

    /** Taps the empty slot and hands back the gallery's photo as the pick. */
    private static void pickInto(FramesActivity1 frames, View slot) {
        // Tapping an empty slot starts an ACTION_PICK for a result.
        slot.performClick();
        Intent pick = shadowOf(frames).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(frames).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void creativeSamplesACameraSizedPhotoDownToTheSlot() throws Exception {
        // A 4000x3000 photo, far larger than the slot.
        photo = writePhoto("camera.jpg", 4000, 3000);
        FramesActivity1 frames = openCreative();
        MyImageView1 slot = frames.findViewById(R.id.frame_slot1);
        pickInto(frames, slot);
        // A loaded slot accepts touches.
        assertTrue(slot.touchEnabled);
        Bitmap shown = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(shown));
        // Red at a quarter of the slot's width and blue at three quarters, 50 px down, so the
        // photo's halves land on the slot's halves.
        assertTrue(isRed(shown.getPixel(shown.getWidth() / 4, 50)));
        assertTrue(isBlue(shown.getPixel(shown.getWidth() * 3 / 4, 50)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void creativeKeepsASlotEmptyWhenThePickIsNoPicture() throws Exception {
        photo = new File(app.getCacheDir(), "notes.txt");
        Files.write(photo.toPath(), "not a picture".getBytes());
        FramesActivity1 frames = openCreative();
        MyImageView2 slot = frames.findViewById(R.id.frame_slot2);
        Drawable placeholder = slot.getDrawable();
        pickInto(frames, slot);
        // The slot keeps the very placeholder drawable it had.
        assertSame(placeholder, slot.getDrawable());
        assertFalse(slot.touchEnabled);
        // A slot that is still empty asks for a pick again when tapped.
        slot.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(frames).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void rateUsOpensMoreAppsWithoutAskingForThePermission() {
        // Launched without the storage permission.
        LauncherActivity launcher = launch(false);
        press(launcher, R.id.rateus);
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(launcher.getString(R.string.more_apps)), view.getData());
        // No permission request was made.
        assertNull(shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsAskedForAndTheActionRunsDeniedOrGranted() throws Exception {
        LauncherActivity launcher = launch(false);

        press(launcher, R.id.creative);
        // Creative asks for the storage permission first, and the test answers under the same
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, asked.requestedPermissions);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Even after a denial the action runs and the Creative screen opens.
        waitForStart(launcher, FramesActivity1.class);

        press(launcher, R.id.creations);
        asked = shadowOf(launcher).getLastRequestedPermission();
        // Granted in the shadow as well, so later permission checks find it held.
        shadowOf(app).grantPermissions(WRITE);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitForStart(launcher, CreationDisplay.class);
    }

    @Test
    public void backOpensTheExitPageAndItsReturnFinishesTheLauncher() {
        LauncherActivity launcher = launch(true);
        launcher.onBackPressed();
        // Back starts the exit page for a result and leaves the launcher running.
        ShadowActivity.IntentForResult exit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertFalse(launcher.isFinishing());
        // Even a RESULT_CANCELED return finishes the launcher.
        shadowOf(launcher).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void handedInNativeAdShowsThePopupUntilCloseOrBackHidesIt() {
        LauncherActivity launcher = launch(true);
        View popupButton = launcher.findViewById(R.id.popupButton);
        View popup = launcher.findViewById(R.id.layoutContainer);
        // Without a native ad the popup button stays GONE.
        assertEquals(View.GONE, popupButton.getVisibility());

        String[] headlines = {"First ad", "Second ad"};
        for (String headline : headlines) {
            // deliverNativeAd returns whether a loader took the ad; the headline is the only field
            // given.
            assertTrue(AdLoader.deliverNativeAd(new UnifiedNativeAd(headline, null, null, null, null)));
            assertEquals(View.VISIBLE, popupButton.getVisibility());
            popupButton.performClick();
            assertEquals(View.VISIBLE, popup.getVisibility());
            assertEquals(headline, ((TextView) launcher.findViewById(R.id.ad_headline)).getText().toString());

            if (headline.equals(headlines[0])) {
                // The first ad is closed with the popup's close button, the second with Back.
                launcher.findViewById(R.id.close_ad_popup).performClick();
            } else {
                launcher.onBackPressed();
                // Back only closed the popup; no exit page.
                assertNull(shadowOf(launcher).getNextStartedActivity());
            }
            assertEquals(View.GONE, popup.getVisibility());
            // With the popup gone, the main layout is visible again.
            assertEquals(View.VISIBLE, launcher.findViewById(R.id.totalLayout).getVisibility());
        }
    }
}
