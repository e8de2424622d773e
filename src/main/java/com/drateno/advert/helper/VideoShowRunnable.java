/*
 * Shows one network's rewarded video on the UI thread, routing its events through a
 * VideoChannelCallback built from this runnable, which carries the caller's callback and the
 * network code.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

class VideoShowRunnable implements Runnable {
    final AdvertHelper advertHelper;
    final String adCode;
    final AdapterAdvertBase base;
    final Activity activity;
    final Yodo1AdCallback callback;

    VideoShowRunnable(AdvertHelper advertHelper, String adCode, AdapterAdvertBase base, Activity activity, Yodo1AdCallback callback) {
        this.advertHelper = advertHelper;
        this.adCode = adCode;
        this.base = base;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // If the adapter throws instead of reporting, the caller's callback receives code 11
            // with this runnable's adCode, so the failure still reaches the caller instead of
            // being lost.
            base.showVideoAdvert(activity, new VideoChannelCallback(this));
        } catch (Exception e) {
            callback.onAdError(11, "try catch", adCode);
        }
    }
}
