/*
 * Relays the adapter events of one interstitial show attempt to the retry callback kept by its
 * InterstitialShowRunnable. Each error and event is forwarded first, then analytics are reported,
 * and after an error or a close the same adapter is asked to preload again through
 * loadInterstitialAd. A close also goes to onShowEnd, so the interstitial list is recounted and
 * resorted before that preload starts.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class InterstitialChannelCallback implements Yodo1AdCallback {
    final InterstitialShowRunnable owner;

    InterstitialChannelCallback(InterstitialShowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel onAdError, [" + advertCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        owner.callback.onAdError(errorCode, errorMsg, advertCode);
        AnalyticsManager.reportAdEvent("InterstitialAdShowResultChannel", advertCode, "fail");
        owner.advertHelper.loadInterstitialAd(owner.base, owner.activity, advertCode);
    }

    @Override
    public void onEvent(int event, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel onEvent, event code: " + event + ", ad code: " + advertCode);
        // Forwarded before the switch, so the caller also receives events this class does not
        // handle, such as 4, which showInterstitialAd uses to stamp the show time.
        owner.callback.onEvent(event, advertCode);
        switch (event) {
            case 0: {
                YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] interstitial ad successfully, will preloading it again");
                AnalyticsManager.reportAdEvent("InterstitialAdShowResultChannel", advertCode, "close");
                owner.advertHelper.onShowEnd(AdvertType.Interstitial, advertCode);
                owner.advertHelper.loadInterstitialAd(owner.base, owner.activity, advertCode);
                break;
            }
            case 2: {
                AnalyticsManager.reportAdEvent("InterstitialAdShowResultChannel", advertCode, "click");
                break;
            }
        }
    }
}
