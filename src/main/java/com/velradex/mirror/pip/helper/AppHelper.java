/*
 * Guards actions behind the WRITE_EXTERNAL_STORAGE permission. requestPermission either runs the
 * action at once or parks it in a static field and opens the system dialog. handlePermissionResult
 * is fed from the activity's onRequestPermissionsResult; it takes the parked action out and runs
 * or drops it. Because the parked action is static, a second request before an answer replaces the
 * first, and the answer runs whichever action was parked last. initApp only stores the picture
 * folder name for other code to read.
 */
package com.velradex.mirror.pip.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velradex.mirror.pip.Constants;

/**
 * App start-up and the storage permission. A requested action is kept until the user answers the
 * permission dialog; the activity passes the answer on through handlePermissionResult.
 */
public class AppHelper {

    /**
     * Request code that ties the dialog's answer to this helper; results under any other code are
     * ignored.
     */
    private static final int STORAGE_REQUEST = 1;
    /**
     * Only one permission is asked for, and hasPermissions checks just this entry.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The action waiting for the permission answer; only the latest request is kept. */
    private static OnDoneCallback pendingCallback;

    /** Records the app's picture folder, read as Constants.folderName. */
    public static void initApp(Context context, String name) {
        Constants.folderName = name;
    }

    public static boolean hasPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs onDone at once when storage permission is held, else asks for it and keeps onDone for
     * a grant.
     */
    public static void requestPermission(Activity activity, OnDoneCallback onDone) {
        if (hasPermissions(activity)) {
            onDone.onDone();
        } else {
            // Kept before the dialog opens, so the answer, which arrives later through the
            // activity, can find it.
            pendingCallback = onDone;
            ActivityCompat.requestPermissions(activity, STORAGE, STORAGE_REQUEST);
        }
    }

    /**
     * On a grant runs the kept action and then onPermissionGranted(WRITE); on a denial only
     * onPermissionDenied. Either way the kept action is dropped.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                              int[] grantResults, PermissionCallback callback) {
        if (requestCode != STORAGE_REQUEST) {
            return;
        }
        // Cleared before the action runs, so the action may start a new request without that
        // request's kept action being wiped afterwards.
        OnDoneCallback onDone = pendingCallback;
        pendingCallback = null;
        // An empty result array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // May be null when nothing was kept, as on a second answer for the same request; the
            // grant is still reported.
            if (onDone != null) {
                onDone.onDone();
            }
            callback.onPermissionGranted(PermissionType.WRITE);
        } else {
            callback.onPermissionDenied();
        }
    }

    public interface OnDoneCallback {
        void onDone();
    }

    /**
     * Told of the outcome after any kept action has run; on a denial nothing else is run.
     */
    public interface PermissionCallback {
        void onPermissionGranted(PermissionType type);

        void onPermissionDenied();
    }

    public enum PermissionType {
        WRITE
    }
}
