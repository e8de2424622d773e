/*
 * Reports the result of one interstitial preload started by InterstitialReloadRunnable to
 * analytics, with the time elapsed since startTime; a failure is also recorded through
 * ReportErrorHelper.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class InterstitialReloadCallback implements Yodo1ReloadCallback {
    final InterstitialReloadRunnable owner;
    final long startTime;

    InterstitialReloadCallback(InterstitialReloadRunnable owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onReloadFailed(int errorMode, int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        // Both times come from currentTimeMillis, so a start at 1000 and a failure at 3500 report
        // 2500 ms.
        long time = System.currentTimeMillis() - startTime;
        AnalyticsManager.reportAdEvent("InterstitialAdReloadResultChannel", advertCode, "fail");
        // errorMode goes in as the main error code and errorCode as the sub code, the same slots
        // the init failures in AdvertHelper use.
        ReportErrorHelper.getInstance().recordAdError(owner.activity, advertCode, errorMode, errorCode, errorMsg, AdvertType.Interstitial);
        AnalyticsManager.trackAdRequest(advertCode, AdvertType.Interstitial, AnalyticsManager.CallResult.FAIL, time);
    }

    @Override
    public void onReloadSuccess(String advertCode) {
        long time = System.currentTimeMillis() - startTime;
        AnalyticsManager.reportAdEvent("InterstitialAdReloadResultChannel", advertCode, "success");
        AnalyticsManager.trackAdRequest(advertCode, AdvertType.Interstitial, AnalyticsManager.CallResult.SUCCESS, time);
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] interstitial ad successfully");
    }
}
