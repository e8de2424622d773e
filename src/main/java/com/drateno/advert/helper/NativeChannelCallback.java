/*
 * Relays the adapter events of one native show attempt to the retry callback from showNativeAd.
 * Errors are always passed on with code 2 and followed by a reload of the same adapter. Only
 * events 4, 2 and 0 are passed on and others are dropped; a close also counts the show through
 * onShowEnd and starts a reload.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class NativeChannelCallback implements Yodo1AdCallback {
    final NativeShowRunnable owner;

    NativeChannelCallback(NativeShowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAdError(int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] native(原生广告) ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        AnalyticsManager.reportAdEvent("NativeAdShowResultChannel", advertCode, "fail");
        owner.callback.onAdError(2, errorMsg, advertCode);
        owner.advertHelper.reloadNativeAd(owner.base, owner.activity, advertCode);
    }

    @Override
    public void onEvent(int event, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showNativeByChannel onEvent, event code: " + event + ", ad code: " + adCode);
        switch (event) {
            case 4: {
                owner.callback.onEvent(4, adCode);
                break;
            }
            case 2: {
                AnalyticsManager.reportAdEvent("NativeAdShowResultChannel", adCode, "click");
                owner.callback.onEvent(2, adCode);
                break;
            }
            case 0: {
                AnalyticsManager.reportAdEvent("NativeAdShowResultChannel", adCode, "close");
                owner.callback.onEvent(0, adCode);
                owner.advertHelper.onShowEnd(AdvertType.Native, adCode);
                owner.advertHelper.reloadNativeAd(owner.base, owner.activity, adCode);
                break;
            }
        }
    }
}
