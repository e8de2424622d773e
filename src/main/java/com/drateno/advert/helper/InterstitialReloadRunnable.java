/*
 * Carries one network's adapter and the Activity to the UI thread, where it starts an interstitial
 * reload whose result goes to an InterstitialReloadCallback built from this runnable.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;

/**
 * Runs on the UI thread and asks one network to load its next ad.
 */
class InterstitialReloadRunnable implements Runnable {
    final AdvertHelper advertHelper;
    final AdapterAdvertBase base;
    final Activity activity;
    final String adCode;

    InterstitialReloadRunnable(AdvertHelper advertHelper, AdapterAdvertBase base, Activity activity, String adCode) {
        this.advertHelper = advertHelper;
        this.base = base;
        this.activity = activity;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        // The start time is taken when the reload begins on the UI thread, not when the runnable
        // was posted.
        base.reloadInterstitialAdvert(activity, new InterstitialReloadCallback(this, System.currentTimeMillis()));
    }
}
