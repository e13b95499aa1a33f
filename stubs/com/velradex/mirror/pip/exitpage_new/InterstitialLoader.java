package com.velradex.mirror.pip.exitpage_new;

import android.content.Context;

import com.velradex.mirror.pip.exitpage_new.listener.ExitCallback;

/**
 * Stand-in for the client of the exit-ads server, which refreshes the exit page's ads file (the
 * ad server is not rebuilt). It fetches nothing and only reports completion through
 * ExitCallback.onExit(), off the main thread as the real client does.
 */
public class InterstitialLoader {

    private final ExitCallback callback;

    public InterstitialLoader(Context context, ExitCallback callback) {
        this.callback = callback;
    }

    public void start() {
        new Thread(callback::onExit).start();
    }
}
