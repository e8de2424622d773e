package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.Yodo1AdCallback;

/** A network whose rewarded video is closed before the reward. */
public class AdvertAdapterskip extends AdvertAdapterdrateno {

    @Override
    public String getAdvertCode() {
        return "skip";
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // Shown, then closed, with no event 5, so no reward event is sent.
        callback.onEvent(4, getAdvertCode());
        callback.onEvent(0, getAdvertCode());
    }
}
