/*
 * Requests one native ad when the manager is built, but only if a network connection is active.
 * The loaded ad is kept in a holder that callers read through getHolder. The constructor stores
 * the context in a static field and makes itself the shared instance, so getInstance returns the
 * manager built last, or builds one from that stored context. Each load failure schedules a new
 * request on the main thread sixty seconds later. getHolder returns null until the first ad
 * arrives.
 */
package com.velradex.mirror.pip.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velradex.mirror.pip.R;
import com.velradex.mirror.pip.nativead.NativeAdHolder;

public class NativeAdManager {

    /**
     * Stays null until onAdLoaded runs, and is replaced by a new holder after every successful
     * load.
     */
    private NativeAdHolder holder;
    private static NativeAdManager instance; // for not creating twice
    private static Context appContext;

    /**
     * Every construction overwrites both static fields, so the newest manager is the one
     * getInstance hands out. Without an active connection no request is made, and nothing retries
     * it later.
     */
    public NativeAdManager(Context context){
        appContext = context;
        instance = this;
        if(isNetworkAvailable(appContext))
            loadNativeAd();
    }

    /**
     * A manager is built here only when none exists yet, and it uses the context from the last
     * constructor call.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager(appContext);
        }
        return instance;
    }

     /**
      * If the service lookup throws, activeNetworkInfo stays null, so the method reports no
      * connection instead of failing.
      */
     private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = null;
        NetworkInfo activeNetworkInfo = null;
        try {
            connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadNativeAd(){
        try {
            // The ad unit id comes from string resources.
            AdLoader.Builder builder = new AdLoader.Builder(appContext, appContext.getString(R.string.share_native));
            builder.forUnifiedNativeAd(ad -> onAdLoaded(ad));

            // Configure the video options for native ads.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);

            // Only a failure reported to this listener schedules another attempt. An exception
            // thrown while building or starting the request is caught below and ends that attempt
            // with no retry.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // retry loading a minute after a failure
                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadNativeAd(), 60_000);
                }
            }).build();

            String deviceId = appContext.getString(R.string.test_device);
            // Every request registers the device id from resources as a test device.
            AdRequest request = new AdRequest.Builder().addTestDevice(deviceId).build();
            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The loader calls this back with each successful ad and wraps it in a fresh holder.
     */
    private void onAdLoaded(UnifiedNativeAd ad) {
        holder = new NativeAdHolder();
        holder.setAd(ad);
    }

    public NativeAdHolder getHolder(){
        return holder;
    }


}
