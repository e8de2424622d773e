package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

/**
 * Runs on the UI thread and shows one network's splash with the caller's callback. Any exception
 * thrown by the adapter becomes code 11, so the caller moves on to the next network.
 */
class SplashShowRunnable implements Runnable {
    final AdvertHelper advertHelper;
    final AdapterAdvertBase base;
    final Activity activity;
    final Yodo1AdCallback callback;

    SplashShowRunnable(AdvertHelper advertHelper, AdapterAdvertBase base, Activity activity, Yodo1AdCallback callback) {
        this.advertHelper = advertHelper;
        this.base = base;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The caller's callback goes to the adapter directly, with no channel callback in
            // between.
            base.showSplashAdvert(activity, callback);
        } catch (Exception e) {
            // The code comes from the adapter, since this runnable holds no adCode.
            callback.onAdError(11, "try catch", base.getAdvertCode());
        }
    }
}
