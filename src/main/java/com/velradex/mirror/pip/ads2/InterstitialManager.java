/*
 * Keeps three interstitial ad slots as shared static state and shows the one chosen by an index,
 * allowing at most one show per minute. initAds must run before showAd, because showAd relies on
 * the timer, requests and ad objects it creates. After an ad is dismissed, that slot is reloaded,
 * the timer restarts and the caller's listener is told. When the ad is not loaded or the minute
 * has not passed, the listener is still called, on a new thread, so the caller's flow goes on.
 * release cancels the timer and resets the throttle.
 */
package com.velradex.mirror.pip.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velradex.mirror.pip.R;

public class InterstitialManager {

    private static InterstitialAd mirrorShapeAd;
    private static InterstitialAd pipFramesAd;
    private static InterstitialAd creationAd;

    private static AdRequest mirrorShapeRequest;
    private static AdRequest pipFramesRequest;
    private static AdRequest creationRequest;

    /**
     * Runs for 60 seconds after each close, and its callbacks are what set the cooling flag.
     */
    private static CountDownTimer cooldownTimer;
    /**
     * True only once the timer has finished, meaning a full minute has passed since the last
     * close; each tick sets it back to false while the timer runs.
     */
    private static boolean cooling = false;
    /**
     * Counts dismissed ads; zero means no ad has been closed yet, which lets the first show skip
     * the wait.
     */
    private static int closedCount = 0;

    public static void initAds(Context context) {

        // Ticks every 50 ms, so cooling goes back to false soon after each restart and turns true
        // only at the end of the minute.
        cooldownTimer = new CountDownTimer(60_000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                cooling = false;
            }

            @Override
            public void onFinish() {
                cooling = true;
            }
        };

        // Create separate ad requests for each ad unit
        mirrorShapeRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device))
                .build();

        pipFramesRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device))
                .build();

        creationRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device))
                .build();

        // Initialize and load ads
        mirrorShapeAd = new InterstitialAd(context);
        // Each unit id comes from string resources, and the load starts at once so an ad may
        // already be loaded by the first showAd.
        mirrorShapeAd.setAdUnitId(context.getResources().getString(R.string.mirror_shape_wall_id));
        mirrorShapeAd.loadAd(mirrorShapeRequest);

        pipFramesAd = new InterstitialAd(context);
        pipFramesAd.setAdUnitId(context.getResources().getString(R.string.pip_frames_wall_id));
        pipFramesAd.loadAd(pipFramesRequest);

        creationAd = new InterstitialAd(context);
        creationAd.setAdUnitId(context.getResources().getString(R.string.creation_wall_id));
        creationAd.loadAd(creationRequest);
    }

    public static void showAd(Context context, AdClosedListener listener, int adType) {
        try {

            // Passes only for the first ad (no close yet, timer never started) or once the minute
            // after the last close has ended. Example: the first call passes because closedCount
            // is 0. After a close, closedCount is 1 and ticks hold cooling false, so calls in the
            // next 60 s go to the else branch. At 60 s onFinish sets cooling true, and the next
            // call shows again.
            if ((!cooling && closedCount == 0) || (cooling && closedCount > 0)) {

                // Index 0, 1 and 2 pick the mirror shape, frames and creation slots; any other
                // value shows nothing and never calls the listener.
                if (adType == 0) {
                    if (mirrorShapeAd != null && mirrorShapeAd.isLoaded()) {
                        // The listener is set just before show, so its close handler uses this
                        // call's context and listener.
                        mirrorShapeAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                closedCount++;
                                // Restarting the timer opens the one-minute gap before the next
                                // allowed show.
                                cooldownTimer.start();

                                // Preload again
                                if (isNetworkAvailable(context) && mirrorShapeAd != null && mirrorShapeRequest != null) {
                                    // Reloads the same unit so that the next allowed call has an
                                    // ad; this is skipped when there is no connection.
                                    mirrorShapeAd.loadAd(mirrorShapeRequest);
                                }

                                // The caller continues only after the ad is dismissed.
                                if (listener != null) listener.onAdClosedListener();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed load is tried again a minute later, not at once.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    // The checks run again when the delay ends, because the
                                    // connection or a release() call may have changed things
                                    // during the minute.
                                    if (isNetworkAvailable(context) && mirrorShapeAd != null && mirrorShapeRequest != null) {
                                        mirrorShapeAd.loadAd(mirrorShapeRequest);
                                    }
                                }, 60_000);
                            }
                        });

                        mirrorShapeAd.show();

                    } else if (listener != null) {
                        // If ad not loaded, just call listener
                        new Thread(() -> notifyMirrorShapeClosed(listener)).start();
                    }

                } else if (adType == 1) {
                    // Same flow as index 0, for the frames slot.
                    if (pipFramesAd != null && pipFramesAd.isLoaded()) {
                        pipFramesAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                closedCount++;
                                cooldownTimer.start();

                                if (isNetworkAvailable(context) && pipFramesAd != null && pipFramesRequest != null) {
                                    pipFramesAd.loadAd(pipFramesRequest);
                                }

                                if (listener != null) listener.onAdClosedListener();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed load is tried again a minute later, not at once.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (isNetworkAvailable(context) && pipFramesAd != null && pipFramesRequest != null) {
                                        pipFramesAd.loadAd(pipFramesRequest);
                                    }
                                }, 60_000);
                            }
                        });

                        pipFramesAd.show();

                    } else if (listener != null) {
                        new Thread(() -> notifyPipFramesClosed(listener)).start();
                    }

                } else if (adType == 2) {
                    // Same flow as index 0, for the creation slot.
                    if (creationAd != null && creationAd.isLoaded()) {
                        creationAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                closedCount++;
                                cooldownTimer.start();

                                if (isNetworkAvailable(context) && creationAd != null && creationRequest != null) {
                                    creationAd.loadAd(creationRequest);
                                }

                                if (listener != null) listener.onAdClosedListener();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed load is tried again a minute later, not at once.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (isNetworkAvailable(context) && creationAd != null && creationRequest != null) {
                                        creationAd.loadAd(creationRequest);
                                    }
                                }, 60_000);
                            }
                        });

                        creationAd.show();

                    } else if (listener != null) {
                        new Thread(() -> notifyCreationClosed(listener)).start();
                    }
                }

            } else {
                // Cooling period active
                if (listener != null)
                    new Thread(() -> notifyClosed(listener)).start();
            }

        } catch (Exception e) {
            // An exception here is only logged, so the listener may then never be called.
            e.printStackTrace();
        }
    }

    /**
     * Each notify helper only passes the call on to the listener; it runs on the new thread
     * started in showAd, so the listener must move to the main thread before touching views.
     */
    private static void notifyMirrorShapeClosed(AdClosedListener listener) {
        listener.onAdClosedListener();
    }

    private static void notifyPipFramesClosed(AdClosedListener listener) {
        listener.onAdClosedListener();
    }

    private static void notifyCreationClosed(AdClosedListener listener) {
        listener.onAdClosedListener();
    }

    private static void notifyClosed(AdClosedListener listener) {
        listener.onAdClosedListener();
    }

    /**
     * Cancels the timer, drops the ad objects and returns the throttle to its first-show state; a
     * later showAd without initAds finds null ads and only notifies the listener.
     */
    public static void release() {
        if (cooldownTimer != null) cooldownTimer.cancel();
        mirrorShapeAd = null;
        pipFramesAd = null;
        creationAd = null;
        cooling = false;
        closedCount = 0;
    }

    /**
     * Returns false when the service lookup throws or when there is no connected active network.
     */
    private static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Tells the caller that the ad step is over, whether an ad was shown or skipped.
     */
    public interface AdClosedListener {
        void onAdClosedListener();
    }
}
