/*
 * Gives tests a network that fails in each way a caller must handle: an interstitial whose
 * initialisation fails, error callbacks for video, splash and banner, and a thrown exception for
 * native. Everything else, including its loaded checks, comes from AdvertAdapterdrateno.
 */
package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;

/** A network whose interstitial never initialises and whose other ads never show. */
public class AdvertAdapterfail extends AdvertAdapterdrateno {

    @Override
    public String getAdvertCode() {
        return "fail";
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeFailed(6, 0, "no fill", getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(1, "no fill", getAdvertCode());
    }

    @Override
    public void showNativeAdvert(Activity activity, float x, float y, float width, float height, Yodo1AdCallback callback) {
        // Thrown rather than reported, so NativeShowRunnable's catch turns it into code 2 on the
        // caller's callback.
        throw new IllegalStateException("no fill");
    }

    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(1, "no fill", getAdvertCode());
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        callback.onAdError(1, "no fill", getAdvertCode());
    }
}
