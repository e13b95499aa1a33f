package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads' NativeAd (the ad SDK is not rebuilt): only its Image holder.
 */
public abstract class NativeAd {

    /** An ad image; a test builds one around a drawable. */
    public static class Image {
        private final Drawable drawable;

        /**
         * No URI or scale, unlike the SDK's abstract Image.
         */
        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
