/*
 * Records the result of one native reload in analytics. Unlike the interstitial and video reload
 * callbacks, it keeps no start time and reports no request duration.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class NativeReloadCallback implements Yodo1ReloadCallback {
    final NativeReloadRunnable owner;

    NativeReloadCallback(NativeReloadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onReloadFailed(int errorMode, int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] native ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        AnalyticsManager.reportAdEvent("NativeAdReloadResultChannel", advertCode, "fail");
        // errorMode fills the main error code and errorCode the sub code.
        ReportErrorHelper.getInstance().recordAdError(owner.activity, advertCode, errorMode, errorCode, errorMsg, AdvertType.Native);
    }

    @Override
    public void onReloadSuccess(String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] native ad successfully");
        AnalyticsManager.reportAdEvent("NativeAdReloadResultChannel", advertCode, "success");
    }
}
