/*
 * Finishes a rewarded video after its close, posted 500 ms later by VideoShowCallback. The
 * completion flag set on event 5 selects the status "finish" or "close" for the app callback,
 * analytics and a custom event. The reward game listener, if set, then gets the same flag with the
 * report object, and the close impression is appended last.
 */
package com.drateno.advert.helper;

import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.utils.AppsflyerUtils;
import com.drateno.sdk.kit.YLog;

class VideoCloseRunnable implements Runnable {
    final VideoShowCallback owner;
    final String adCode;

    VideoCloseRunnable(VideoShowCallback owner, String adCode) {
        this.owner = owner;
        this.adCode = adCode;
    }

    @Override
    public void run() {
        String status;
        // videoCompleted is read when this runs, not when the close arrived, so an event 5
        // delivered within the 500 ms delay is still seen.
        if (owner.videoCompleted) {
            status = "finish";
            YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] rewarded video ad completely");
            if (owner.callback != null) {
                owner.callback.onVideoClosed(true);
            }
        } else {
            status = "close";
            YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] rewarded video ad incompletely, the ad is skiped");
            if (owner.callback != null) {
                owner.callback.onVideoClosed(false);
            }
        }
        AnalyticsManager.reportAdEvent("VideoAdShow", "", status);
        AppsflyerUtils.sendCustomEvent(owner.activity, "Ad_Monetized", adCode, status, "video");

        if (owner.advertHelper.rewardGameListener != null) {
            owner.advertHelper.rewardGameListener.onVideoClosed(owner.videoCompleted, owner.reportData, owner.callback);
        }
        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Video, 0, owner.placement, owner.reportData);
    }
}
