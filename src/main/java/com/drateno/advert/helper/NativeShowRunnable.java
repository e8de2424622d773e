package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

/**
 * Runs on the UI thread. Any exception thrown by the adapter becomes code 2 on the caller's
 * callback, as NativeChannelCallback reports native errors, so the retry chain moves on.
 */
class NativeShowRunnable implements Runnable {
    final AdvertHelper advertHelper;
    final String adCode;
    final AdapterAdvertBase base;
    final Activity activity;
    final float x;
    final float y;
    final float width;
    final float height;
    final Yodo1AdCallback callback;

    NativeShowRunnable(AdvertHelper advertHelper, String adCode, AdapterAdvertBase base, Activity activity, float x, float y, float width, float height, Yodo1AdCallback callback) {
        this.advertHelper = advertHelper;
        this.adCode = adCode;
        this.base = base;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The adapter reports through NativeChannelCallback built on this runnable, not to the
            // caller's callback directly.
            base.showNativeAdvert(activity, x, y, width, height, new NativeChannelCallback(this));
        } catch (Exception e) {
            // Uses the adCode given at construction, not base.getAdvertCode() as
            // SplashShowRunnable does.
            callback.onAdError(2, "try catch", adCode);
        }
    }
}
