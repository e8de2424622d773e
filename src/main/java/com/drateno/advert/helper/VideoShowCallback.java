/*
 * Carries one showVideoAdByPlacement call across all its attempts. The same object is handed to
 * every showVideoAdByChannel try, so retryIndex, videoCompleted and reportData persist. Errors
 * walk videoList in order until the last code fails, and event 5 marks the video complete. The
 * close is deferred 500 ms through VideoCloseRunnable, which reads the package-private fields, and
 * the app callback may be null, so it is checked each time.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

class VideoShowCallback implements Yodo1AdCallback {
    final Activity activity;
    final AdvertHelper advertHelper;
    final String placement;
    final VideoCallback callback;
    JSONObject reportData;
    boolean videoCompleted;
    /**
     * Starts at 0 because the first attempt uses videoList.get(0).
     */
    private int retryIndex;

    VideoShowCallback(AdvertHelper advertHelper, VideoCallback callback, String placement, Activity activity) {
        this.advertHelper = advertHelper;
        this.callback = callback;
        this.placement = placement;
        this.activity = activity;

        this.retryIndex = 0;
        this.videoCompleted = false;
        this.reportData = new JSONObject();
    }

    @Override
    public void onAdError(int errorCode, String errorMsg, String advertCode) {
        AnalyticsManager.appendImpressionAction(advertCode, AdvertType.Video, -1, placement, reportData);
        // With [a, b, c]: a fails and index 1 tries b; b fails and index 2 tries c; c fails and 2
        // < 2 is false, so onVideoShowFailed is reported.
        if (retryIndex < advertHelper.videoList.size() - 1) {
            retryIndex++;
            String nextCode = advertHelper.videoList.get(retryIndex);
            YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] rewarded video ad failed, will try to play [" + nextCode + "] rewarded video ad.");
            advertHelper.showVideoAdByChannel(activity, nextCode, this);
        } else {
            YLog.i("[Yodo1AdvertHelper] No cached rewarded video ads successfully");
            AnalyticsManager.reportAdEvent("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }

    @Override
    public void onEvent(int event, String adCode) {
        YLog.d("[Yodo1AdvertHelper] showVideoAd onEvent, event code: " + event + ", ad code: " + adCode);
        switch (event) {
            case 4: {
                YLog.d("[Yodo1AdvertHelper] Display [" + adCode + "] rewarded video ad successfully");
                if (callback != null) {
                    callback.onVideoShow();
                }
                AnalyticsManager.appendImpressionAction(adCode, AdvertType.Video, 4, placement, reportData);
                break;
            }
            case 2: {
                if (callback != null) {
                    callback.onVideoClicked();
                }
                AnalyticsManager.appendImpressionAction(adCode, AdvertType.Video, 2, placement, reportData);
                break;
            }
            case 5: {
                // Read later by VideoCloseRunnable to report "finish" instead of "close".
                videoCompleted = true;
                AnalyticsManager.appendImpressionAction(adCode, AdvertType.Video, 5, placement, reportData);
                break;
            }
            case 0: {
                // new Handler() binds to the current thread's Looper, so this close event must
                // arrive on a thread that has one, or the constructor throws.
                new Handler().postDelayed(new VideoCloseRunnable(this, adCode), 500);
                break;
            }
        }
    }
}
