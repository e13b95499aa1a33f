package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (the ad SDK is not rebuilt). loadAd fetches
 * nothing, so isLoaded() stays false and no failure is reported; a test marks the requested ads
 * loaded through deliverAds and closes a shown one through closeShownAd.
 */
public class InterstitialAd {

    /** Ads whose loadAd ran and that no test has served yet. */
    private static final List<InterstitialAd> requested = new ArrayList<>();
    /** The ad show() put on screen, until closeShownAd. */
    private static InterstitialAd showing;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped and loadAd never checks it, while the SDK throws when loadAd runs before
     * an ID is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        requested.add(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Shows even when isLoaded() is false, which the SDK refuses.
     */
    public void show() {
        loaded = false;
        showing = this;
    }

    /** Test hook: every ad requested so far counts as loaded. */
    public static void deliverAds() {
        for (InterstitialAd ad : requested) {
            ad.loaded = true;
        }
        requested.clear();
    }

    /**
     * Test hook: the user closes the ad on screen, which reports onAdClosed. Returns false when no
     * ad was shown.
     */
    public static boolean closeShownAd() {
        InterstitialAd ad = showing;
        showing = null;
        if (ad == null) {
            return false;
        }
        if (ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
        return true;
    }
}
