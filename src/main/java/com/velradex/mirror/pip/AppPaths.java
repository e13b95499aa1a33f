/*
 * Keeps static values that outlive any one screen: a flag handed from the launcher to the editor,
 * and the default title and link pairs for the exit page. Because they are static, the values last
 * as long as the process, not as long as one activity.
 */
package com.velradex.mirror.pip;

/**
 * Values shared between screens: the launcher-to-editor flag and the exit page's default apps.
 */
public class AppPaths {

    /**
     * Set by the launcher when DisplayMirrorImage should show LauncherActivity.pickedBitmap; the
     * editor clears it once it has taken the picture.
     */
    public static boolean fromLauncher;

    /** Store links the exit page lists when no exit-ads file has been written, one per title. */
    public static String[] appLinks = {
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip",
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip",
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip",
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip",
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip",
            "https://play.google.com/store/apps/details?id=com.velradex.mirror.pip"
    };

    /**
     * Paired with appLinks by index, so the two arrays must keep the same length, six entries
     * here.
     */
    public static String[] appTitles = {
            "Photo Mirror", "Photo Mirror", "Photo Mirror",
            "Photo Mirror", "Photo Mirror", "Photo Mirror"
    };
}
