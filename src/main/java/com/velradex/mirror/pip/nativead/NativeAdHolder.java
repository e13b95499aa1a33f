/*
 * Mutable box for one loaded native ad; getAd returns null until setAd is called.
 */
package com.velradex.mirror.pip.nativead;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {

    private UnifiedNativeAd ad;

    public UnifiedNativeAd getAd() {
        return ad;
    }

    public void setAd(UnifiedNativeAd ad) {
        this.ad = ad;
    }
}
