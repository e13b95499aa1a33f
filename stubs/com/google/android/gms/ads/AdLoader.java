package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for Google Mobile Ads' AdLoader (the ad SDK is not rebuilt). loadAd fetches nothing and
 * reports no failure; a native ad arrives only when a test hands one in through deliverNativeAd.
 */
public class AdLoader {

    /** The loader whose loadAd ran last, the one deliverNativeAd serves. */
    private static AdLoader lastLoading;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        lastLoading = this;
    }

    /**
     * Test hook: hands the ad to the loader that asked last, as the ad server would on the main
     * thread. Returns false when no loader is waiting.
     */
    public static boolean deliverNativeAd(UnifiedNativeAd ad) {
        AdLoader loader = lastLoading;
        lastLoading = null;
        if (loader == null || loader.listener == null) {
            return false;
        }
        loader.listener.onUnifiedNativeAdLoaded(ad);
        return true;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * The context and ad unit ID are dropped, while the SDK's builder uses them to address its
         * requests.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The listener is dropped, while the SDK's loader reports load failures and clicks to it.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
