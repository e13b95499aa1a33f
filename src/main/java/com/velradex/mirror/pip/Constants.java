package com.velradex.mirror.pip;

/**
 * App-wide settings.
 */
public class Constants {

    /**
     * Name of the creations folder under external storage, recorded by AppHelper.initApp. The
     * editor saves there and CreationDisplay lists it.
     */
    public static String folderName;
}
