package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the ad SDK is not rebuilt). The stand-in never
 * reports a failure; only InterstitialAd.closeShownAd() calls onAdClosed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
