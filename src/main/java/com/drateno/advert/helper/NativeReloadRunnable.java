package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;

/**
 * Runs on the UI thread and asks one network to load its next native ad.
 */
class NativeReloadRunnable implements Runnable {
    final AdvertHelper advertHelper;
    final AdapterAdvertBase base;
    final Activity activity;

    NativeReloadRunnable(AdvertHelper advertHelper, AdapterAdvertBase base, Activity activity) {
        this.advertHelper = advertHelper;
        this.base = base;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike the interstitial and video reloads, neither a start time nor a network code goes
        // to the callback.
        base.reloadNativeAdvert(activity, new NativeReloadCallback(this));
    }
}
