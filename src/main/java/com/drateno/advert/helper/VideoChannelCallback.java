/*
 * Relays the adapter events of one rewarded video attempt to VideoShowCallback, forwarding each
 * event before handling it. The show is counted with onShowEnd on event 5 rather than on close, so
 * a video closed before event 5 does not move the list. A close or an error starts a new preload
 * on the same adapter through loadVideoAd, which can still skip it offline or off Wi-Fi.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class VideoChannelCallback implements Yodo1AdCallback {
    final VideoShowRunnable owner;

    VideoChannelCallback(VideoShowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        owner.callback.onAdError(errorCode, errorMsg, advertCode);
        AnalyticsManager.reportAdEvent("VideoAdShowResultChannel", advertCode, "fail");
        owner.advertHelper.loadVideoAd(owner.base, owner.activity, advertCode);
    }

    @Override
    public void onEvent(int event, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showVideoAdByChannel onEvent, event code: " + event + ", ad code: " + adCode);
        owner.callback.onEvent(event, adCode);
        switch (event) {
            case 5: {
                AnalyticsManager.reportAdEvent("VideoAdShowResultChannel", adCode, "finish");
                // Counting on event 5 means the video list is already resorted when the close
                // arrives.
                owner.advertHelper.onShowEnd(AdvertType.Video, adCode);
                break;
            }
            case 0: {
                YLog.d("[Yodo1AdvertHelper] [" + adCode + "] rewarded video ad has been shown, will preloading it again.");
                AnalyticsManager.reportAdEvent("VideoAdShowResultChannel", adCode, "close");
                owner.advertHelper.loadVideoAd(owner.base, owner.activity, adCode);
                break;
            }
            case 2: {
                AnalyticsManager.reportAdEvent("VideoAdShowResultChannel", adCode, "click");
                break;
            }
        }
    }
}
