/*
 * Reports the result of one rewarded video preload to analytics, with its duration since
 * startTime, and records failures through ReportErrorHelper.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

class VideoReloadCallback implements Yodo1ReloadCallback {
    final VideoReloadRunnable owner;
    final long startTime;

    VideoReloadCallback(VideoReloadRunnable owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void onReloadFailed(int errorMode, int errorCode, String errorMsg, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
        // Elapsed milliseconds; for example, a start at 2000 and a failure at 2600 give 600.
        long time = System.currentTimeMillis() - startTime;
        AnalyticsManager.reportAdEvent("VideoAdReloadResultChannel", advertCode, "fail");
        ReportErrorHelper.getInstance().recordAdError(owner.activity, advertCode, errorMode, errorCode, errorMsg, AdvertType.Video);
        AnalyticsManager.trackAdRequest(advertCode, AdvertType.Video, AnalyticsManager.CallResult.FAIL, time);
    }

    @Override
    public void onReloadSuccess(String advertCode) {
        YLog.d("[Yodo1AdvertHelper] Load [" + advertCode + "] rewarded video ad successfully");
        long time = System.currentTimeMillis() - startTime;
        AnalyticsManager.reportAdEvent("VideoAdReloadResultChannel", advertCode, "success");
        AnalyticsManager.trackAdRequest(advertCode, AdvertType.Video, AnalyticsManager.CallResult.SUCCESS, time);
    }
}
