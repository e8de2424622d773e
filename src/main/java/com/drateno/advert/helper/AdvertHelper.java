/*
 * Chooses and shows mediated ads of five kinds (interstitial, rewarded video, banner, native and
 * splash) across the network adapters held by the adapter factory. initialize requests the online
 * config. When the config arrives, it builds an ordered list of ad codes for each kind and then
 * starts every adapter SDK. Each SDK's success callback initialises only the kinds whose list
 * holds that code. Each show method tries the head of its list and passes a stateful callback to
 * the per-code show method; that callback advances a retryIndex through the list on every error
 * until an ad shows or the list runs out. After a show, the channel callbacks call onShowEnd,
 * which counts it and reorders the list by configured ratio and show cap. All lists, counters,
 * last-show times and the banner rotation flag live in this one singleton, and no method is
 * synchronized.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.analytics.AnalyticsManager;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.rewardgame.RewardGameHelper;
import com.drateno.advert.rewardgame.RewardGameListener;
import com.drateno.advert.rewardgame.RewardGameManager;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.advert.utils.AppsflyerUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1PermissonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdvertHelper {

    private AdvertHelper() {
    }

    /**
     * The JVM initialises this holder only when getInstance first reads it, and that is when the
     * single AdvertHelper is created.
     */
    private static class SingletonHolder {
        private static AdvertHelper instance = new AdvertHelper();
    }

    public static AdvertHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * One weighted entry of a play list. initAdvertList builds it, onShowEnd raises its showCount,
     * and sortAdvert reads all four fields to decide where its code goes in the matching string
     * list. It is a non-static inner class, so each item is tied to the helper instance.
     */
    public class PlayItem {
        String advertCode;          /** 广告channel */
        int maxShowTimes;           /** 最大播放次数 */
        int showCount = 0;          /** 播放次数 */
        /**
         * Share of the summed ratios; for example, ratios 60 and 30 give about 0.667 and 0.333. It
         * is -1 when the ratio is empty or "-1", and 0 puts the code at the front in sortAdvert.
         */
        float percentage;           /** 占比*/
    }

    /**
     * Set by setRewardGameListener and read by VideoCloseRunnable when a rewarded video closes;
     * while it is null, that step is skipped.
     */
    RewardGameListener rewardGameListener;

    /**
     * The string list holds the ordered ad codes that the show and retry paths walk. The PlayItem
     * list holds the same codes with their counters, and the count is the total number of shows of
     * this kind, used as the denominator of each code's played share in sortAdvert. The video,
     * banner and native triples below follow the same pattern.
     */
    private ArrayList<String> interstitialList = new ArrayList<String>();
    private ArrayList<PlayItem> interstitialItems = new ArrayList<PlayItem>();
    private int interstitialShowCount = 0;

    /**
     * Package-private because VideoShowCallback reads it to pick the next code when it retries.
     */
    ArrayList<String> videoList = new ArrayList<String>();
    private ArrayList<PlayItem> videoItems = new ArrayList<PlayItem>();
    private int videoShowCount = 0;

    private ArrayList<String> bannerList = new ArrayList<String>();
    private ArrayList<PlayItem> bannerItems = new ArrayList<PlayItem>();
    private int bannerShowCount = 0;

    private ArrayList<String> nativeList = new ArrayList<String>();
    private ArrayList<PlayItem> nativeItems = new ArrayList<PlayItem>();
    private int nativeShowCount = 0;

    /**
     * Built by buildSplashList without PlayItems; splash show counts live in shared preferences
     * instead, so they carry over between launches.
     */
    private ArrayList<String> splashList = new ArrayList<String>();

    /**
     * Read from preferences in buildSplashList and used there as the denominator of each splash
     * code's share; showSplashAd writes this value plus one back to preferences.
     */
    private int splashShowAllTimes = 0;

    /**
     * Lets initPlayLists build the lists only once; initAdvertList only appends, so a second build
     * would duplicate every code.
     */
    private boolean adListLoaded = false;

    /**
     * Stamped when an interstitial is displayed and compared with the configured interval; its
     * starting value of 0 lets the first show pass.
     */
    private long lastInterstitialShowTime = 0;

    /**
     * Plays the same role for native ads, stamped on the native show event.
     */
    private long lastNativeShowTime = 0;

    /**
     * Set before the online config request goes out, so a second initialize call returns at once
     * even while the first is still waiting for its response.
     */
    private boolean coreInitialized = false;

    /**
     * Passed to analytics when the online config answers and to each adapter in initializeAllSdks.
     * setPrivacy replaces it; if it is set to null, initializeAllSdks skips the adapter's
     * setPrivacy call.
     */
    private Yodo1Privacy privacy = new Yodo1Privacy();

    /** banner 被隐藏或移除后不再轮播 */
    private boolean bannerStopped = false;

    /** Holds the rotation timer, so a new banner show drops the timer of the one before. */
    private final Handler bannerHandler = new Handler(Looper.getMainLooper());


    /**
     *  利用第三方SDK拉广告
     */
    private void initAdvertsByChannel(final Activity activity, final AdapterAdvertBase base, String advertCode) {
        // Runs from an adapter's initSdk success. The code is lower-cased before each lookup, so
        // only list entries stored in that form match. A code listed for several kinds initialises
        // each of those kinds on the same adapter.
        if (interstitialList.contains(advertCode.toLowerCase())) {
            /** 插屏total */
            AnalyticsManager.reportAdEvent("InterstitialAdInitChannel", advertCode, "");
            /** 初始化插屏广告 */
            base.initInterstitialAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // Preloading right after initialisation gives the first showInterstitialAd a
                    // cached ad; without it, the first load would wait for interstitialAdIsLoaded
                    // or a show error to call loadInterstitialAd.
                    loadInterstitialAd(base, activity, advertCode);
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Interstitial, AnalyticsManager.CallResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode) {
                    ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, subCode, msg, AdvertType.Interstitial);
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Interstitial, AnalyticsManager.CallResult.FAIL);
                }
            });
        }

        if (videoList.contains(advertCode.toLowerCase())) {
            /** 视频total */
            AnalyticsManager.reportAdEvent("VideoAdInitChannel", advertCode, "");
            /** 初始化视频广告 */
            base.initVideoAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // Same preload for video, which loadVideoAd can still skip when offline, or
                    // off Wi-Fi when mobile loading is disabled.
                    loadVideoAd(base, activity, advertCode);
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Video, AnalyticsManager.CallResult.SUCCESS);
                }

                @Override
                public void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode) {
                    ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, subCode, msg, AdvertType.Video);
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Video, AnalyticsManager.CallResult.FAIL);
                }
            });

        }

        if (nativeList.contains(advertCode.toLowerCase())) {
            /** 原生total */
            AnalyticsManager.reportAdEvent("NativeAdInitChannel", advertCode, "");
            /** 初始化原生广告 */
            base.initNativeAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    // Native goes straight to reloadNativeAd, which has no network check, and no
                    // init result is tracked in analytics here.
                    reloadNativeAd(base, activity, advertCode);
                }

                @Override
                public void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode) {
                    ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, subCode, msg, AdvertType.Native);
                }
            });

        }

        if (bannerList.contains(advertCode.toLowerCase())) {
            /** banner广告total */
            AnalyticsManager.reportAdEvent("BannerAdInitChannel", advertCode, "");
            /** 初始化banner广告 */
            base.initBannerAd(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode) {
                    ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, subCode, msg, AdvertType.Banner);
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Banner, AnalyticsManager.CallResult.FAIL);
                }

                @Override
                public void onInitializeSuccess(String advertCode) {
                    // Banner success only records analytics. No load is requested here, and
                    // showBannerAdByChannel later refuses to show until hasLoadBanner reports
                    // true.
                    AnalyticsManager.trackAdInit(advertCode, AdvertType.Banner, AnalyticsManager.CallResult.SUCCESS);
                }
            });

        }

    }

    /**
     * 播放原生广告
     */
    private void showNativeByChannel(final Activity activity, final String advertCode, final float x, final float y, final float width, final float height, final Yodo1AdCallback callback) {
        // Only the adapter's existence is checked before the show is posted. Failures reach the
        // caller's callback with error code 2, whatever the adapter itself reported.
        final AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (base == null) {
            YLog.d("[Yodo1AdvertHelper] Try to show [" + advertCode + "] native ad failed, the network adapter is not exist.");
            callback.onAdError(2, "the network adapter is not exist", advertCode);
            return;
        }

        // runOnUiThread runs the Runnable at once when already on the UI thread and queues it
        // otherwise, so the adapter's show call always happens on the main thread.
        activity.runOnUiThread(new NativeShowRunnable(this, advertCode, base, activity, x, y, width, height, callback));
    }

    private void showBannerAdByChannel(final Activity activity, final String advertCode, final long switchInterval, final Yodo1AdCallback callback) {

        // Shows one banner code and relays its events to the rotation callback built in
        // showBannerAdByPlacement. Each of the three checks below ends in callback.onAdError,
        // which makes the rotation try the next code.
        YLog.d("[Yodo1AdvertHelper] showBannerAdByChannel call ..." + advertCode);

        AnalyticsManager.reportAdEvent("BannerAdShowChannel", advertCode, "");
        final AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (base == null) {
            YLog.d("[Yodo1AdvertHelper] Try to show [" + advertCode + "] banner ad failed, the network adapter is not exist.");
            AnalyticsManager.reportAdEvent("BannerAdShowChannel", advertCode, "fail");
            callback.onAdError(0, "the network adapter is not exist", advertCode);
            return;
        }

        if (!base.isBannerInitialized()) {
            callback.onAdError(0, "The banner ad initialization is not complete", advertCode);
            return;
        }

        // hasBannerLoaded looks the adapter up again and asks hasLoadBanner; with nothing cached,
        // the show is refused without calling the adapter.
        if(!this.hasBannerLoaded(advertCode)) {
            YLog.d("[Yodo1AdvertHelper] Try to show [" + advertCode + "] banner ad failed, no cached ads.");
            AnalyticsManager.reportAdEvent("BannerAdShowChannel", advertCode, "fail");
            callback.onAdError(0, "no cached banner ads", advertCode);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                base.showBanner(activity, new Yodo1AdCallback() {
                    @Override
                    public void onAdError(int errorCode, String errorMsg, String bannerAdCode) {
                        YLog.d("[Yodo1AdvertHelper] Show [" + bannerAdCode
                                + "] banner ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMsg);
                        AnalyticsManager.reportAdEvent("BannerAdShowChannel", bannerAdCode, "fail");
                        callback.onAdError(0, errorMsg, bannerAdCode);
                    }

                    @Override
                    public void onEvent(int event, final String bannerAdCode) {
                        YLog.d("[Yodo1AdvertHelper] onEvent, event code: " + event + ", ad code: " + bannerAdCode);
                        // Adapter event 2 is passed on as a click, and 0 is passed on unchanged.
                        // Adapter event 4 counts the show, is passed on as 6 (which the rotation
                        // treats as displayed), and schedules a later 4 (which the rotation treats
                        // as time to switch). This keeps the two meanings on different numbers at
                        // the rotation level.
                        switch (event) {
                            case 2: {
                                AnalyticsManager.reportAdEvent("BannerAdShowChannel",bannerAdCode,"click");
                                callback.onEvent(2,bannerAdCode);
                                break;
                            }
                            case 0: {
                                callback.onEvent(0,bannerAdCode);
                                break;
                            }
                            case 4: {
                                // Counting on display raises bannerShowCount and the code's
                                // showCount and reorders bannerList, which the rotation then
                                // indexes with its retryIndex.
                                onShowEnd(AdvertType.Banner, bannerAdCode);
                                AnalyticsManager.reportAdEvent("BannerAdShowChannel", bannerAdCode, "success");
                                callback.onEvent(6, bannerAdCode);
                                YLog.d("[Yodo1AdvertHelper] showBannerAdByChannel 切换时间 = " + switchInterval);

                                // 到切换时间后通知切换下一个banner
                                bannerHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted on bannerHandler so showBannerAdByPlacement can
                                        // cancel it. postDelayed takes milliseconds, so an
                                        // interval of 30000 fires this 30 s after the banner
                                        // appeared.
                                        callback.onEvent(4, bannerAdCode);
                                    }
                                }, switchInterval);


                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows one interstitial code. A missing adapter, unfinished init and no cached ad all report
     * error 11 without asking the adapter to show, and the caller's retry then moves to the next
     * code.
     */
    private void showInterstitialAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showInterstitialAdByChannel call ... advertCode:" + advertCode);

        final AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (base == null) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        if (!base.isInterInitialized()) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + advertCode + "] interstitial ad failed, tThe interstitial ad initialization is not complete.");
            callback.onAdError(11, "The interstitial ad initialization is not complete", advertCode);
            return;
        }

        if (!base.interstitialAdvertIsLoaded(activity)) {
            YLog.v("[Yodo1AdvertHelper] Try to show [" + advertCode + "] interstitial ad failed, The interstitial ad has not been cached.");
            callback.onAdError(11, "The interstitial ad has not been cached", advertCode);
            return;
        }

        // InterstitialShowRunnable wraps the adapter's show call in a try block and routes its
        // events through an InterstitialChannelCallback.
        activity.runOnUiThread(new InterstitialShowRunnable(this, advertCode, base, activity, callback));
    }

    /**
     * 填充播放列表
     */
    private void initAdvertList(Context context, Yodo1OnlineConfigAgent.AdvertType advertType) {
        YLog.d("[Yodo1AdvertHelper] initAdvertList call ...");

        // Fills one kind's string list and PlayItem list from the online config. A kind that is
        // switched off leaves both lists empty, and the show methods later report that as no ad
        // list.
        if (!AdvertUtils.isAdvertTypeEnabled(advertType)) {
            YLog.v("[Yodo1AdvertHelper] Initialize " + (advertType + "").replace("Platform_", "") + " failed, the switch is turn off.");
            return;
        }
        List<AdsConfigEntity> adsControl = Yodo1OnlineConfigAgent.getAdsControl(advertType);
        // Walking backwards keeps the indices of entries not yet visited valid while codes without
        // an adapter are removed.
        for (int i = adsControl.size() - 1; i >= 0; i--) {
            String adCode = adsControl.get(i).getAdvertCode();
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(adCode);
            if (adapter == null) {
                adsControl.remove(i);
            }
        }
        ArrayList<PlayItem> items = null;
        ArrayList<String> list = null;
        // Splash, or any other kind, has no list pair here and returns before any entry is added.
        switch (advertType) {
            case Platform_InterstitialAd:
                items = interstitialItems;
                list = interstitialList;
                break;
            case Platform_BannerAd:
                items = bannerItems;
                list = bannerList;
                break;
            case Platform_NativeAd:
                items = nativeItems;
                list = nativeList;
                break;
            case Platform_VideoAd:
                items = videoItems;
                list = videoList;
                break;
            default:
                YLog.v("[Yodo1AdvertHelper] 初始化播放列表异常， 传入的AdvertType不正确, advertType: " + advertType);
                return;
        }

        // Test mode replaces the whole list with a single uncapped "drateno" entry and skips the
        // configured ratios.
        if (AdvertUtils.isTestModule(context) && AdvertUtils.isTestAdEnabled()) {
            PlayItem item = new PlayItem();
            item.advertCode = "drateno";
            item.maxShowTimes = -1;
            list.add(item.advertCode);
            YLog.d("[Yodo1AdvertHelper] 初始化 Test Mode [" + advertType + "]播放列表：" + list.toString());
            items.add(item);
            return;
        }
        int index = 0;
        float total = 0;
        // Ratios that are empty or "-1" stay out of the sum; for example, "60", "30" and "-1" give
        // a total of 90.
        for (int i = 0; i < adsControl.size(); i++) {
            String beanRatio = adsControl.get(i).getRatio();
            if (TextUtils.isEmpty(beanRatio) || "-1".equals(beanRatio)) {
                continue;
            }
            total += Float.parseFloat(beanRatio);
        }
        while (index < adsControl.size()) {
            PlayItem item = new PlayItem();

            item.advertCode = adsControl.get(index).getAdvertCode();
            // Integer.parseInt and Float.parseFloat throw on non-numeric config values. An empty
            // ratio counts as -1, as it does when summing.
            item.maxShowTimes = Integer.parseInt(adsControl.get(index).getMaxShowTimes());

            String beanRatio = adsControl.get(index).getRatio();
            // Continuing that example: 60/90 gives about 0.667, 30/90 about 0.333, and the third
            // entry gets -1, which sortAdvert places after the codes still under their share.
            float ratio = TextUtils.isEmpty(beanRatio) ? -1 : Float.parseFloat(beanRatio);
            if (ratio != -1) {
                item.percentage = ratio / total;
                YLog.d("[Yodo1AdvertHelper] ratio: " + ratio + ", total: " + total);
            } else {
                item.percentage = -1;
            }

            YLog.d("[Yodo1AdvertHelper] bean: " + item.advertCode + ", percentage: " + item.percentage);
            items.add(item);
            // The string list mirrors the PlayItem list one to one, in config order.
            list.add(items.get(index).advertCode);
            // index is incremented inside this log call and nowhere else in the loop, so removing
            // or changing this line would make the loop run forever.
            YLog.d("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表, 序列" + ++index + ":" + list.get(index - 1));
        }

        YLog.d("[Yodo1AdvertHelper] 初始化[" + advertType + "]播放列表：" + list.toString());
    }


    /**
     * Preloads one interstitial code on the UI thread. Offline it returns without any callback, so
     * the next attempt only comes from a later init, close, error or interstitialAdIsLoaded call.
     */
    void loadInterstitialAd(final AdapterAdvertBase base, final Activity activity, final String advertCode) {

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Load interstitial ad failed, the network is unavailable.");
            return;
        }

        activity.runOnUiThread(new InterstitialReloadRunnable(this, base, activity, advertCode));
    }

    void onShowEnd(AdvertType advertType, String advertCode) {
        YLog.d("[Yodo1AdvertHelper] showEnd call ...");
        // Only PlayItems whose stored code equals this lower-cased form get their showCount
        // raised. The kind's total rises even when no item matches, and any other kind, such as
        // splash, returns without a change.
        advertCode = advertCode.toLowerCase();

        int showCount;
        ArrayList<PlayItem> items = null;
        ArrayList<String> list = null;
        if (advertType == AdvertType.Interstitial) {
            interstitialShowCount++;
            YLog.d("[Yodo1AdvertHelper] Interstitial总共播放了" + interstitialShowCount + "次");
            for (int i = 0; i < interstitialItems.size(); i++) {
                if (!TextUtils.isEmpty(interstitialItems.get(i).advertCode)
                        && interstitialItems.get(i).advertCode.equals(advertCode)) {
                    interstitialItems.get(i).showCount++;
                    YLog.d("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + interstitialItems.get(i).showCount + "次");
                }
            }
            items = interstitialItems;
            list = interstitialList;
            showCount = interstitialShowCount;
        } else if (advertType == AdvertType.Video) {
            videoShowCount++;
            YLog.d("[Yodo1AdvertHelper] Video总共播放了" + videoShowCount + "次");
            for (int i = 0; i < videoItems.size(); i++) {
                if (!TextUtils.isEmpty(videoItems.get(i).advertCode)
                        && videoItems.get(i).advertCode.equals(advertCode)) {
                    videoItems.get(i).showCount++;
                    YLog.d("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + videoItems.get(i).showCount + "次");
                }
            }
            items = videoItems;
            list = videoList;
            showCount = videoShowCount;
        } else if (advertType == AdvertType.Banner) {
            bannerShowCount++;

            YLog.d("[Yodo1AdvertHelper] Banner总共播放了" + bannerShowCount + "次");

            for (int i = 0; i < bannerItems.size(); i++) {
                if (bannerItems.get(i).advertCode.equals(advertCode)) {
                    bannerItems.get(i).showCount++;
                    YLog.d("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + bannerItems.get(i).showCount + "次");
                }
            }
            items = bannerItems;
            list = bannerList;
            showCount = bannerShowCount;
        } else if (advertType == AdvertType.Native) {
            nativeShowCount++;
            YLog.d("[Yodo1AdvertHelper] Native总共播放了" + nativeShowCount + "次");
            for (int i = 0; i < nativeItems.size(); i++) {
                if (nativeItems.get(i).advertCode.equals(advertCode)) {
                    nativeItems.get(i).showCount++;
                    YLog.d("[Yodo1AdvertHelper] 当前[" + advertCode + "]播放了" + nativeItems.get(i).showCount + "次");
                }
            }
            items = nativeItems;
            list = nativeList;
            showCount = nativeShowCount;
        } else {
            return;
        }

        /** 进行排序 */
        sortAdvert(items, list, showCount);
    }

    /**
     * 进行播放列表排序
     */
    private void sortAdvert(ArrayList<PlayItem> items, ArrayList<String> list, int totalCount) {
        YLog.d("[Yodo1AdvertHelper] sortAdvert call ...");
        // Rebuilds the given list in place, so the helper's field sees the new order. Codes with
        // percentage 0 come first, then codes whose played share is under their percentage, then
        // codes at or over their share or with percentage -1. Each group keeps PlayItem order, and
        // codes at their cap are left out.
        if (list != null) {
            // 初始化排序
            list.clear();
        } else {
            list = new ArrayList<>();
        }

        ArrayList<PlayItem> tempList = new ArrayList<>();

        List<String> playNow = new ArrayList<>();

        List<String> playFinish = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            PlayItem bean = items.get(i);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + "   播放次数为 : " + bean.showCount);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + "   最大播放次数为 : " + bean.maxShowTimes);
            /** 最大播放次数不限制 或者当前播放次数小于最大播放次数  加入列表*/
            if (bean.maxShowTimes == -1 || bean.showCount < bean.maxShowTimes) {
                // A percentage of 0 comes from a configured ratio of 0; such codes go straight
                // into the list, ahead of every ratio-sorted code.
                if (bean.percentage != 0) {
                    YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 需进入排序队列 ");
                    tempList.add(bean);
                } else {
                    /** 如果占比为0， 则直接放入队首*/
                    list.add(bean.advertCode);

                    YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 放入对首 ");
                }
            } else {
                /** 未排上广告单独处理, 放入播放完列表 */
                playFinish.add(bean.advertCode);
                // showCount never decreases and the lists are built only once, so a capped code
                // stays out from now on. If every code is capped, the list empties and the show
                // method reports no ad list.
                YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " 已播放至最大播放次数  播放次数为 : " + bean.maxShowTimes);
            }
        }
        for (int i = 0; i < tempList.size(); i++) {
            PlayItem bean = tempList.get(i);
            // totalCount is at least 1 here, because onShowEnd increments it first. Worked example
            // with a total of 4: A at 0.5, shown once, has played 0.25 and goes into list; B at
            // 0.5, shown three times, has played 0.75 and goes to playNow. The result is [A, B]. A
            // -1 percentage is never above the played share, so such codes always land in playNow.
            float percentagePlayed = bean.showCount / (float) totalCount;

            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " percentage_played : " + percentagePlayed);
            YLog.d("[Yodo1AdvertHelper] " + bean.advertCode + " bean.percentage : " + bean.percentage);
            if (percentagePlayed < bean.percentage) {
                list.add(bean.advertCode);
            } else {
                /** 比例已播放完， 加入待播放列表 */
                playNow.add(bean.advertCode);
            }
        }
        if (playNow.size() > 0) {
            list.addAll(playNow);
        }
        if (playFinish.size() > 0) {
            YLog.d("[Yodo1AdvertHelper] 超过最大播放次数的广告列表 : " + playFinish.toString());
        }

        YLog.d("[Yodo1AdvertHelper] 排序后 playList : " + list.toString());
    }

    /**
     * False when the code has no adapter.
     */
    private boolean hasBannerLoaded(String advertCode) {
        AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
        if (base != null) {
            return base.hasLoadBanner();
        }
        return false;
    }

    private void showSplashAdByChannel(final Activity activity, final String advertCode, final Yodo1AdCallback callback) {
        // Splash only checks that the adapter exists before the show is posted to the UI thread as
        // a SplashShowRunnable; error 11 sends the caller's retry to the next code.
        YLog.d("[Yodo1AdvertHelper] showSplashAdByChannel call ...");

        AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (base == null) {
            YLog.d("[Yodo1AdvertHelper] Try to show [" + advertCode + "] splash ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        activity.runOnUiThread(new SplashShowRunnable(this, base, activity, callback));
    }

    private void buildSplashList(Context context) {
        // Orders splashList for the next showSplashAd, using counts kept in shared preferences
        // across launches. A disabled switch, or no code with an adapter, returns early and leaves
        // any earlier splashList as it was.
        if (!AdvertUtils.isAdvertTypeEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd)) {
            YLog.d("[Yodo1AdvertHelper] Init splash ad failed, the switch is trun off.");
            return;
        }
        List<AdsConfigEntity> splashAdControl = Yodo1OnlineConfigAgent.getAdsControl(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        for (int i = splashAdControl.size() - 1; i >= 0; i--) {
            String adCode = splashAdControl.get(i).getAdvertCode();
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(adCode);
            if (adapter == null) {
                splashAdControl.remove(i);
            }
        }

        if (splashAdControl.size() == 0) {
            YLog.d("[Yodo1AdvertHelper] Init splash ad failed, SplashAdControl is empty.");
            return;
        }

        // Every call raises the stored launch counter before the gate. With a stored count of 0
        // and a configured value of 3, the first two calls return and the third builds the list;
        // the default "1" never blocks. A non-numeric config value makes Integer.parseInt throw.
        int showFirstTimes = Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowFirstTimes");
        int splashAdShowFirstTimes = Integer.parseInt(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_SplashAdShowFirstTimes", "1"));
        showFirstTimes++;
        Yodo1SharedPreferences.put(context, "Platform_SplashAdShowFirstTimes", showFirstTimes);
        if (splashAdShowFirstTimes > showFirstTimes) {
            YLog.d("[Yodo1AdvertHelper] 第" + splashAdShowFirstTimes + "次启动开始展示开屏广告");
            return;
        }
        //根据优先级
        List<String> prioritySplashList = new ArrayList<>();
        List<String> randomSplashList = new ArrayList<>();

        splashShowAllTimes = Yodo1SharedPreferences.getInt(context, "Platform_SplashAdShowAllTimes");

        float ratioSum = 0;

        for (int i = 0; i < splashAdControl.size(); i++) {
            // As in initAdvertList, ratios that are empty or "-1" are left out of the total.
            String ratio = splashAdControl.get(i).getRatio();
            if (!TextUtils.isEmpty(ratio) && !"-1".equals(ratio)) {
                ratioSum += Float.parseFloat(ratio);
            }
        }

        for (int i = 0; i < splashAdControl.size(); i++) {
            // With no recorded splash shows, every code goes into the front list in config order.
            if (splashShowAllTimes == 0) {
                // 第一次全部显示一遍
                prioritySplashList.add(splashAdControl.get(i).getAdvertCode());
                continue;
            }

            int showTimes = Yodo1SharedPreferences.getInt(context, splashAdControl.get(i).getAdvertCode().toLowerCase());
            String ratio = splashAdControl.get(i).getRatio();

            // A code whose share of past shows is under its ratio share goes first. For example,
            // with 10 shows in all, a code shown 3 times with ratio 50 out of a sum of 100 has 0.3
            // < 0.5. An empty ratio counts as -1, so with a positive sum its target is negative
            // and it always lands in the back list.
            if ((showTimes / (float) splashShowAllTimes) < ((TextUtils.isEmpty(ratio) ? -1 : Float.parseFloat(ratio)) / ratioSum)) {
                // 显示百分比未达到设置百分比
                prioritySplashList.add(splashAdControl.get(i).getAdvertCode());
            } else {
                // 显示百分比已达到设置百分比，放到列表后面
                randomSplashList.add(splashAdControl.get(i).getAdvertCode());
            }

        }
        // Clearing first keeps repeated prepareSplashAd calls from appending duplicates; the back
        // list keeps config order.
        splashList.clear();
        splashList.addAll(prioritySplashList);
        splashList.addAll(randomSplashList);
        YLog.d("[Yodo1AdvertHelper] The Splash ads list: " + splashList.toString());
    }

    /**
     * Unlike the interstitial and video loaders, there is no network check; the reload is always
     * posted to the UI thread.
     */
    void reloadNativeAd(AdapterAdvertBase base, Activity activity, String advertCode) {
        AnalyticsManager.reportAdEvent("NativeAdReloadResultChannel", advertCode, "");
        YLog.d("[Yodo1AdvertHelper] reloadNativeAdvert: " + advertCode);
        activity.runOnUiThread(new NativeReloadRunnable(this, base, activity));
    }

    /**
     * Package-private so VideoShowCallback can retry the next code. All three failures report
     * error 11 to that callback, which then advances its retryIndex.
     */
    void showVideoAdByChannel(Activity activity, String advertCode, Yodo1AdCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showVideoAdByChannel call ...");

        AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);

        if (base == null) {
            YLog.d("[Yodo1AdvertHelper] Try to show [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
            callback.onAdError(11, "the network adapter is not exist", advertCode);
            return;
        }

        if (!base.isVideoInitialized()) {
            callback.onAdError(11, "The video ad initialization is not complete", advertCode);
            return;
        }

        if (!base.videoAdvertIsLoaded(activity)) {
            callback.onAdError(11, "The video ad has not been cached", advertCode);
            return;
        }

        activity.runOnUiThread(new VideoShowRunnable(this, advertCode, base, activity, callback));
    }

    private void initPlayLists(Context context) {
        // Runs once because of adListLoaded. Adapters are created first because initAdvertList
        // drops codes that have no adapter, and the counters reset so every share starts from
        // zero.
        if (adListLoaded) {
            YLog.d("[Yodo1AdvertHelper] Drateno Ad list have been loaded");
            return;
        }
        adListLoaded = true;
        YLog.d("[Yodo1AdvertHelper] Initialize play list...");
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(context);
        interstitialShowCount = 0;
        videoShowCount = 0;
        bannerShowCount = 0;
        nativeShowCount = 0;
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        initAdvertList(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
    }

    /**
     * Besides the network check, a non-Wi-Fi connection skips the load unless the
     * loadAdForTypeMobile flag is set.
     */
    void loadVideoAd(AdapterAdvertBase base, Activity activity, String advertCode) {
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Load rewarded video ad failed, the network is unavailable.");
            return;
        }

        // 非wifi状态下按配置决定是否请求广告
        if (!Yodo1Advert.loadAdForTypeMobile && Yodo1NetWorkUtils.getConnectedType(activity) != ConnectivityManager.TYPE_WIFI) {
            YLog.v("[Yodo1AdvertHelper] Load rewarded video ad failed, ads are no longer requested in non-wifi state.");
            return;
        }

        activity.runOnUiThread(new VideoReloadRunnable(this, base, activity, advertCode));
    }

    /**
     * A configured bundle id of "default" turns the check off; otherwise any difference from the
     * app's package name counts as a mismatch.
     */
    private boolean isBundleIdMismatch(Activity activity) {
        String packageName = SysUtils.getPackageName(activity);
        String bundleId = AdvertUtils.getBundleId();
        if (TextUtils.equals("default", bundleId)) {
            return false;
        }
        return !TextUtils.equals(packageName, bundleId);
    }

    public void hideBannerAd(Activity activity) {
        stopAndHideBanner(activity);
    }

    public void setBannerAlignment(Activity activity, int align) {
        setBannerAlign(activity, align);
    }

    public void showBannerAd(Activity activity, BannerCallback callback) {
        showBannerAdDefault(activity, callback);
    }

    public void showRewardGame(Activity activity, RewardGameCallback callback) {
        RewardGameHelper.getInstance().showRewardGame(activity, callback);
    }

    public void initialize(final Activity activity, final String appKey) {
        // Only the first call with a non-null activity and a non-empty key gets through; the rest
        // of the work waits for the online config response.
        if (coreInitialized) {
            YLog.d("[Yodo1AdvertHelper] Drateno Ad core has been initialized");
            return;
        }
        if (activity == null || TextUtils.isEmpty(appKey)) {
            YLog.e("[Yodo1AdvertHelper] Drateno Ad initialization failed, activity is null or appKey is null, please check your code.");
            return;
        }
        // Set only after the argument check, so a call with bad arguments can be repeated later
        // with good ones.
        coreInitialized = true;
        Yodo1SharedPreferences.put(activity, "DRATENO_MAIN_CLASS", activity.getClass().getName());
        Yodo1SharedPreferences.put(activity, "DRATENO_APP_KEY", appKey);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String response) {
                YLog.d("[Yodo1AdvertHelper] getOnlineConfig code: " + code);
                // Analytics start on every response, even an empty one, before any of the gates
                // below.
                AnalyticsManager.initAnalytics(activity, appKey, privacy);
                AnalyticsManager.trackOnlineParameter(code);
                if (TextUtils.isEmpty(response)) {
                    YLog.d("[Yodo1AdvertHelper] 在线参数没拿到");
                    return;
                }
                // Each gate from here on returns before any adapter is touched, leaving every list
                // empty, so later show calls report no ad list.
                if (AdvertUtils.isOnlyForSimplifiedChinese(activity)) {
                    YLog.v("[Yodo1AdvertHelper] Drateno ad have been configured for simplified Chinese users only.");
                    return;
                }
                if (AdvertUtils.isBundleIdCheckEnabled() && isBundleIdMismatch(activity)) {
                    YLog.e("[Yodo1AdvertHelper] bundleID 校验失败，请核对 appkey 及对应的 bundleID");
                    // The Toast is posted to the UI thread rather than shown directly from this
                    // callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Your applicationId is wrong，please check it", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                if (AdvertUtils.isRequestPermissionsEnabled()) {
                    YLog.v("[Yodo1AdvertHelper] Drateno Ad will request the necessary permissions");
                    Yodo1PermissonUtils.requestPermisson(activity);
                }
                ReportErrorHelper.getInstance().reportCachedErrors(activity, appKey);
                if (AdvertUtils.isTestModule(activity) && "PA".equals(Yodo1SdkUtils.getPublishCode(activity))) {
                    DebugModeHelper.open(activity);
                }
                RewardGameManager.getInstance().init(activity.getApplicationContext());
                // The play lists must exist before initializeAllSdks, because each adapter's init
                // callback checks them in initAdvertsByChannel to decide which kinds to
                // initialise.
                initPlayLists(activity);
                initializeAllSdks(activity);
            }
        });
    }

    /**
     * Starts a banner rotation. Earlier banners are hidden, the earlier rotation's timer is
     * dropped and bannerStopped is cleared. The anonymous callback is passed to every
     * showBannerAdByChannel call, so retryIndex and hasShown persist across the whole rotation.
     */
    public void showBannerAdByPlacement(final Activity activity, final String placementId, final BannerCallback callback) {
        if (!AdvertUtils.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, placementId)) {
            AnalyticsManager.reportAdEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return;
        }
        YLog.d("[Yodo1AdvertHelper] showBannerAd call ...");
        hideBanner(activity);
        AnalyticsManager.reportAdEvent("BannerAdShow", "", "");
        bannerHandler.removeCallbacksAndMessages(null);
        bannerStopped = false;
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show banner ad failed, the network is unavailable.");
            AnalyticsManager.reportAdEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return;
        }
        if (bannerList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show banner ad failed, ad list is empty.");
            AnalyticsManager.reportAdEvent("BannerAdShow", "", "fail");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }
        // Read once per call and reused for every switch in this rotation.
        final long interval = AdvertUtils.getBannerSwitchInterval();
        String firstAdvertCode = bannerList.get(0);
        YLog.d("[Yodo1AdvertHelper] The banner ads list: " + bannerList.toString() + ", first ad code: " + firstAdvertCode);

        showBannerAdByChannel(activity, firstAdvertCode, interval, new Yodo1AdCallback() {
            // retryIndex tracks the position in bannerList for both timed switches and error
            // retries. showTime only feeds the logs, and reportData is the one object passed to
            // every appendImpressionAction call of the rotation.
            private int retryIndex = 0;
            private long showTime = 0;
            private boolean hasShown = false;
            JSONObject reportData = new JSONObject();

            @Override
            public void onEvent(int event, String adCode) {
                YLog.d("[Yodo1AdvertHelper] ShowBanner onEvent, event code: " + event + ", ad code: " + adCode);
                switch (event) {
                    case 0: {
                        callback.onBannerClosed();
                        hideBanner(activity);
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Banner, 0, placementId, reportData);
                        break;
                    }
                    case 2: {
                        callback.onBannerClicked();
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Banner, 2, placementId, reportData);
                        break;
                    }
                    case 4: {
                        // 切换时间到，轮播下一个banner
                        if (bannerStopped) {
                            YLog.d("[Yodo1AdvertHelper] Banner广告隐藏或者关闭  中止循环");
                            return;
                        }
                        // With a single code there is nothing to switch to, so the current banner
                        // stays up and no further timer is set.
                        if (bannerList.size() <= 1) {
                            YLog.d("[Yodo1AdvertHelper] Banner列表唯一  中止循环");
                            return;
                        }
                        // hasShown is set on the switch event, so a banner that fails before its
                        // timer fires does not count as shown.
                        hasShown = true;
                        YLog.d("[Yodo1AdvertHelper] Time2 == " + System.currentTimeMillis() + "   " + adCode);
                        YLog.d("[Yodo1AdvertHelper] Time3 == " + (System.currentTimeMillis() - showTime) + "   " + adCode);
                        YLog.d("[Yodo1AdvertHelper] Banner正常播放  advertCode == " + adCode);
                        String nextCode;
                        // The index wraps: with [a, b, c] and retryIndex 2, the next code is a.
                        if (retryIndex < bannerList.size() - 1) {
                            retryIndex++;
                            nextCode = bannerList.get(retryIndex);
                            YLog.d("[Yodo1AdvertHelper] [" + adCode + "] banner ad has been shown, will try to play [" + nextCode + "] banner ad.");
                        } else {
                            retryIndex = 0;
                            nextCode = bannerList.get(retryIndex);
                            YLog.d("[Yodo1AdvertHelper] All banner ads are played finish, in one loop, the ad code: " + nextCode);
                        }
                        // All banners are hidden before the next code is shown, and this same
                        // callback is passed on so its fields carry over.
                        hideBanner(activity);
                        showBannerAdByChannel(activity, nextCode, interval, this);
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Banner, 4, placementId, reportData);
                        break;
                    }
                    case 5: {
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Banner, 5, placementId, reportData);
                        break;
                    }
                    case 6: {
                        // Event 6 is emitted by showBannerAdByChannel when the adapter displays,
                        // so every successful switch reports onBannerShow again.
                        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] banner ad successfully");
                        AnalyticsManager.reportAdEvent("BannerAdShow", "", "success");
                        showTime = System.currentTimeMillis();
                        YLog.d("[Yodo1AdvertHelper] Time1 == " + showTime + "   " + adCode);
                        callback.onBannerShow();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                // Errors walk forward through bannerList. At the end, a pass with no shown banner
                // reports failure; otherwise hasShown is cleared and the walk restarts at the
                // head. For example, with [a, b]: a shows and switches to b, b fails, and the walk
                // restarts at a; if a and b then both fail, hasShown is false and
                // onBannerShowFailed is called.
                AnalyticsManager.appendImpressionAction(advertCode, AdvertType.Banner, -1, placementId, reportData);
                ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, 0, errorMsg, AdvertType.Banner);
                String nextCode;
                if (retryIndex < bannerList.size() - 1) {
                    retryIndex++;
                    nextCode = bannerList.get(retryIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] banner ad failed, will try to play [" + nextCode + "] banner ad.");
                } else {
                    YLog.d("[Yodo1AdvertHelper] Show all banner ads failed...");
                    if (!hasShown) {
                        AnalyticsManager.reportAdEvent("BannerAdShow", "", "fail");
                        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        return;
                    }
                    // 已展示过的轮播从头重新开始
                    hasShown = false;
                    retryIndex = 0;
                    nextCode = bannerList.get(retryIndex);
                    hideBanner(activity);
                    YLog.d("[Yodo1AdvertHelper] Will try to play [" + nextCode + "] banner ad.");
                }
                showBannerAdByChannel(activity, nextCode, interval, this);
            }
        });
    }

    public void prepareSplashAd(Context context) {
        buildSplashList(context);
    }

    public void setRewardGameListener(RewardGameListener listener) {
        this.rewardGameListener = listener;
    }

    public void setAnalyticsFlag(boolean enabled) {
        AnalyticsManager.trackSetGDPR(enabled);
    }

    public void setAnalyticsOption(boolean enabled) {
        AnalyticsManager.trackSetCCPA(enabled);
    }

    public void setAnalyticsSwitch(boolean enabled) {
        AnalyticsManager.trackSetCOPPA(enabled);
    }

    public boolean isRewardGameAvailable() {
        return AdvertUtils.isRewardGameEnabled() && RewardGameManager.getInstance().isReady();
    }

    public boolean showSplashAd(final Activity activity, final SplashCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showSplashAd call ...");
        // Returns true once the first attempt has started, and the outcome arrives later through
        // the callback. An empty splashList, for example before buildSplashList has run or after
        // it returned early, returns false at once.
        if (splashList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show splash ads is failed, ad list is empty.");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        String firstAdvertCode = splashList.get(0);
        YLog.d("[Yodo1AdvertHelper] showSplashAdByChannel: " + firstAdvertCode);
        showSplashAdByChannel(activity, firstAdvertCode, new Yodo1AdCallback() {
            private int retryIndex = 0;

            @Override
            public void onEvent(int event, String adCode) {
                switch (event) {
                    case 0: {
                        callback.onSplashClosed();
                        break;
                    }
                    case 2: {
                        callback.onSplashClicked();
                        break;
                    }
                    case 4: {
                        YLog.d("[Yodo1AdvertHelper] Show [" + adCode + "] Splash ad successfully");
                        callback.onSplashShow();
                        // The code's count is stored under its lower-cased code and the overall
                        // count as the field value plus one; buildSplashList reads both on its
                        // next run.
                        int showTimes = Yodo1SharedPreferences.getInt(activity, adCode.toLowerCase());
                        Yodo1SharedPreferences.put(activity, adCode.toLowerCase(), showTimes + 1);
                        Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", splashShowAllTimes + 1);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                ReportErrorHelper.getInstance().recordAdError(activity, advertCode, errorCode, 0, errorMsg, AdvertType.Splash);
                // Errors move through splashList in order, and after the last code the caller gets
                // onSplashShowFailed.
                if (retryIndex < splashList.size() - 1) {
                    retryIndex++;
                    String nextCode = splashList.get(retryIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] Splash ad failed, will try to play [" + nextCode + "] interstitial ad.");
                    showSplashAdByChannel(activity, nextCode, this);
                } else {
                    YLog.d("[Yodo1AdvertHelper] Show all Splash ads failed...");
                    callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                }
            }
        });
        return true;
    }

    /**
     * 展开原生广告，前提条件：已提前加载好原生广告，否则无法展开
     */
    public boolean showNativeAd(final Activity activity, final String placementId, final float x, final float y, final float width, final float height, final NativeCallback callback) {
        // Reported before the checks, so a refused call records this event followed by a "fail".
        AnalyticsManager.reportAdEvent("NativeAdShow","","");
        if (!AdvertUtils.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, placementId)) {
            AnalyticsManager.reportAdEvent("NativeAdShow","","fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show native ad failed, the network is unavailable.");
            AnalyticsManager.reportAdEvent("NativeAdShow","","fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (nativeList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show native ad failed, native ad list is null.");
            AnalyticsManager.reportAdEvent("NativeAdShow","","fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        long interval = AdvertUtils.getNativeInterval();
        long currentTime = System.currentTimeMillis();
        // The interval is in milliseconds: with 60000 configured and the last show 20 s ago, 20000
        // < 60000 refuses the call. lastNativeShowTime starts at 0, so the first call passes.
        long advertInterval = currentTime - lastNativeShowTime;
        if (advertInterval < interval) {
            YLog.v("Show native ad failed, ad interval not completed.");
            AnalyticsManager.reportAdEvent("NativeAdShow","","fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        String firstAdvertCode = nativeList.get(0);
        YLog.d("[Yodo1AdvertHelper] The native ads list: " + nativeList.toString() + ", first ad code: " + firstAdvertCode);

        showNativeByChannel(activity, firstAdvertCode, x, y, width, height, new Yodo1AdCallback() {

            private int retryIndex = 0;

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                // On an error, the next code is tried, and after the last code the caller gets
                // onNativeShowFailed. Codes are read from nativeList at retry time, so a reorder
                // by onShowEnd in between changes which code comes next.
                if (retryIndex < nativeList.size() - 1) {
                    retryIndex++;
                    String nextCode = nativeList.get(retryIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] native(原生广告) ad failed, will try to play [" + nextCode + "] native ad.");
                    showNativeByChannel(activity, nextCode, x, y, width, height, this);
                } else {
                    YLog.i("[Yodo1AdvertHelper] No cached native ads successfully");
                    AnalyticsManager.reportAdEvent("NativeAdShowChannel", "", "fail");
                    if (callback != null) {
                        callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }

            @Override
            public void onEvent(int event, String adCode) {
                YLog.d("showNativeAd onEvent, event code: " + event + ", advert code: " + adCode);
                switch (event) {
                    case 4: {
                        //最后播放的广告
                        lastNativeShowTime = System.currentTimeMillis();
                        callback.onNativeShow();
                        YLog.d("[Yodo1AdvertHelper] Display [" + adCode + "] native(原生广告) ad successfully");
                        break;
                    }
                    case 2: {
                        callback.onNativeClicked();
                        AnalyticsManager.reportAdEvent("NativeAdShow", "", "click");
                        break;
                    }
                    case 0: {
                        callback.onNativeClosed();
                        AnalyticsManager.reportAdEvent("NativeAdShow", "", "close");
                        break;
                    }
                }
            }
        });

        return true;
    }

    public boolean showInterstitialAd(final Activity activity, final String placementId, final InterstitialCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showInterstitialAd call ... placementId: " + placementId);
        AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "");
        if (!AdvertUtils.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, placementId)) {
            AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            return false;
        }

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, the network is unavailable.");
            AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }

        if (interstitialList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, ad list is empty");
            AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }

        long interval = AdvertUtils.getInterstitialInterval();
        // Same interval check as showNativeAd, with the time stamped on display (event 4), not on
        // close.
        if (System.currentTimeMillis() - lastInterstitialShowTime < interval) {
            YLog.v("[Yodo1AdvertHelper] Show interstitial ad failed, ad interval not completed.");
            AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }

        String firstAdvertCode = interstitialList.get(0);
        YLog.d("[Yodo1AdvertHelper] The interstitial ads list: " + interstitialList.toString() + ", first ad code: " + firstAdvertCode);
        // One report object per call, shared by every attempt and event of this show.
        final JSONObject reportData = new JSONObject();

        showInterstitialAdByChannel(activity, firstAdvertCode, new Yodo1AdCallback() {
            private int retryIndex = 0;

            @Override
            public void onEvent(int event, String adCode) {
                YLog.d("[Yodo1AdvertHelper] showInterstitialAd onEvent, event code: " + event + ", advert code: " + adCode);
                switch (event) {
                    case 0: {
                        callback.onInterstitialClosed();
                        AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "close");
                        AppsflyerUtils.sendCustomEvent(activity, "Ad_Monetized", adCode, "close", "interstitial");
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Interstitial, 0, placementId, reportData);
                        break;
                    }
                    case 2: {
                        callback.onInterstitialClicked();
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Interstitial, 2, placementId, reportData);
                        break;
                    }
                    case 4: {
                        YLog.d("[Yodo1AdvertHelper] Display [" + adCode + "] interstitial ad successfully");
                        lastInterstitialShowTime = System.currentTimeMillis();
                        callback.onInterstitialShowSucceeded();
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Interstitial, 4, placementId, reportData);
                        break;
                    }
                    case 5: {
                        AnalyticsManager.appendImpressionAction(adCode, AdvertType.Interstitial, 5, placementId, reportData);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                YLog.d("[Yodo1AdvertHelper] showInterstitialAd onEvent, error code: " + errorCode + ",errorMsg:" + errorMsg + ", advert code: " + advertCode);
                AnalyticsManager.appendImpressionAction(advertCode, AdvertType.Interstitial, -1, placementId, reportData);
                // Same forward walk as the other retry callbacks; after the last code fails, the
                // caller gets onInterstitialShowFailed.
                if (retryIndex < interstitialList.size() - 1) {
                    YLog.i("[Yodo1AdvertHelper] onAdError,播放下一顺位的广告");
                    retryIndex++;
                    String nextCode = interstitialList.get(retryIndex);
                    YLog.d("[Yodo1AdvertHelper] Show [" + advertCode + "] interstitial ad failed,will try to play [" + nextCode + "] interstitial ad.");
                    showInterstitialAdByChannel(activity, nextCode, this);
                } else {
                    YLog.i("[Yodo1AdvertHelper] onAdError,callback onInterstitialShowFailed.");
                    AnalyticsManager.reportAdEvent("InterstitialAdShow", "", "fail");
                    if (callback != null) {
                        callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }
        });
        return true;
    }

    public boolean showVideoAdByPlacement(Activity activity, String placementId, VideoCallback callback) {
        AnalyticsManager.reportAdEvent("VideoAdShow", "", "");
        // Unlike the other show methods, callback may be null here, and there is no minimum
        // interval between videos.
        if (!AdvertUtils.isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, placementId)) {
            AnalyticsManager.reportAdEvent("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT);
            }
            return false;
        }

        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] Show rewarded video ad failed, the network is unavailable.");
            AnalyticsManager.reportAdEvent("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            }
            return false;
        }

        if (videoList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] Show rewarded video ad failed, ads list is empty.");
            AnalyticsManager.reportAdEvent("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            }
            return false;
        }

        String firstAdvertCode = videoList.get(0);
        YLog.d("[Yodo1AdvertHelper] The rewarded video ads list: " + videoList.toString() + ", first ad code: " + firstAdvertCode);
        // VideoShowCallback carries the retry index and the completion flag across attempts.
        showVideoAdByChannel(activity, firstAdvertCode, new VideoShowCallback(this, callback, placementId, activity));
        return true;
    }

    public void destroyBannerAd(Activity activity) {
        stopAndRemoveBanner(activity);
    }

    public void setBannerAlign(final Activity activity, final int align) {
        YLog.d("[Yodo1AdvertHelper] setBannerAlign call ...");
        // Applies to every initialised banner adapter in the list, not only the visible one, so
        // the next code shown in a rotation already has the alignment. Adapters whose banner is
        // not yet initialised are skipped.
        for (int i = 0; i < bannerList.size(); i++) {
            String advertCode = bannerList.get(i);
            final AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base == null) {
                YLog.d("[Yodo1AdvertHelper] Try to set [" + advertCode + "] banner ad align failed, the network adapter is not exist.");
            } else if (base.isBannerInitialized()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        base.setBannerAlign(activity, align);
                    }
                });
            }
        }
    }

    public void showBannerAdDefault(Activity activity, BannerCallback callback) {
        // The "default" placement goes through the same isPlacementEnabled check as named
        // placements.
        showBannerAdByPlacement(activity, "default", callback);
    }

    public boolean bannerAdIsLoaded(Activity activity) {
        // True at the first adapter with a cached banner; unlike the interstitial and video
        // checks, a missing cache does not trigger a load.
        if (bannerList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached banner ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            String advertCode = bannerList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base == null) {
                YLog.d("[Yodo1AdvertHelper] Try to load [" + advertCode + "] banner ad failed, the network adapter is not exist.");
            } else if (!base.isBannerInitialized()) {
                YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] banner ad not been initialized");
            } else if (base.hasLoadBanner()) {
                YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] banner ad has been loaded");
                return true;
            } else {
                YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] banner ad not been cached");
            }
        }
        return false;
    }

    public void hideBanner(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] hideBanner call ...");
        // Every listed adapter is told to hide, because the helper keeps no record of which code
        // is on screen.
        for (int i = 0; i < bannerList.size(); i++) {
            String advertCode = bannerList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base != null) {
                base.hideBanner(activity);
            }
        }
    }

    public void stopAndHideBanner(Activity activity) {
        // Setting bannerStopped first makes a pending switch event return instead of showing the
        // next banner; stopAndRemoveBanner does the same before removing.
        bannerStopped = true;
        hideBanner(activity);
    }

    public boolean interstitialAdIsLoaded(Activity activity) {
        // Scans in list order and returns at the first cached ad. Each initialised adapter passed
        // on the way without a cache gets a reload, and codes after the first hit are not checked.
        if (interstitialList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached interstitial ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < interstitialList.size(); i++) {
            String advertCode = interstitialList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base == null) {
                YLog.d("[Yodo1AdvertHelper] Try to load [" + advertCode + "] interstitial ad failed, the network adapter is not exist.");
            } else if (base.isInterInitialized()) {
                if (base.interstitialAdvertIsLoaded(activity)) {
                    YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] interstitial ad has been loaded");
                    return true;
                }
                YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] interstitial ad preloading failed, will reload it again.");
                loadInterstitialAd(base, activity, advertCode);
            }
        }
        return false;
    }

    public boolean nativeAdIsLoaded(Activity activity) {
        // Unlike the interstitial scan, every code is checked and each uncached one is reloaded,
        // with no init check; the result is true if any code was cached.
        if (nativeList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached native ads, ad list is empty.");
            return false;
        }
        boolean loaded = false;
        for (int i = 0; i < nativeList.size(); i++) {
            String advertCode = nativeList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base != null) {
                if (base.nativeAdvertIsLoaded(activity)) {
                    YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] native(原生广告) ad has been loaded, don't need to reload it again.");
                    loaded = true;
                } else {
                    YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] native(原生广告) ad preloading failed, will reload it again.");
                    reloadNativeAd(base, activity, advertCode);
                }
            }
        }
        return loaded;
    }

    public void removeBannerAd(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] removeBannerAd call ...");
        for (int i = 0; i < bannerList.size(); i++) {
            String advertCode = bannerList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base != null) {
                base.removeBanner(activity);
            }
        }
    }

    public void stopAndRemoveBanner(Activity activity) {
        bannerStopped = true;
        removeBannerAd(activity);
    }

    public void removeNativeAd(Activity activity) {
        for (int i = 0; i < nativeList.size(); i++) {
            String advertCode = nativeList.get(i);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base != null) {
                base.removeNativeAdvert(activity);
            }
        }
    }

    public boolean videoAdIsLoaded(Activity activity) {
        YLog.d("[Yodo1AdvertHelper] videoAdIsLoaded call ...");
        // Same scan as interstitialAdIsLoaded, after a network check that returns false when
        // offline.
        if (!Yodo1NetWorkUtils.isNetworkConnected(activity)) {
            YLog.v("[Yodo1AdvertHelper] No cached rewarded video ads, the network is unavailable.");
            return false;
        }
        if (videoList.size() == 0) {
            YLog.v("[Yodo1AdvertHelper] No cached rewarded video ads, ad list is empty.");
            return false;
        }
        for (int i = 0; i < videoList.size(); i++) {
            String advertCode = videoList.get(i);
            YLog.d("[Yodo1AdvertHelper] adverts_video advertCode :  " + advertCode);
            AdapterAdvertBase base = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(advertCode);
            if (base == null) {
                YLog.d("[Yodo1AdvertHelper] Try to load [" + advertCode + "] rewarded video ad failed, the network adapter is not exist.");
            } else if (base.isVideoInitialized()) {
                if (base.videoAdvertIsLoaded(activity)) {
                    YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] rewarded video ad has been loaded");
                    return true;
                }
                YLog.d("[Yodo1AdvertHelper] [" + advertCode + "] rewarded video ad preloading failed, will reload it again.");
                loadVideoAd(base, activity, advertCode);
            }
        }
        return false;
    }

    private void initializeAllSdks(final Activity activity) {
        // The whole loop sits inside one try, so an exception from one adapter ends the loop for
        // the adapters after it and is only logged.
        try {
            for(final Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if(this.privacy != null) {
                    entry.getValue().setPrivacy(this.privacy, activity);
                }
                entry.getValue().initSdk(activity, new Yodo1AdInitializeCallback() {
                    @Override
                    public void onInitializeSuccess(String advertCode) {
                        // The captured entry lets the success callback hand the same adapter to
                        // initAdvertsByChannel, together with the code the adapter reports.
                        initAdvertsByChannel(activity, entry.getValue(), advertCode);
                    }

                    @Override
                    public void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode) {

                    }
                });
            }
        }catch (Exception e) {
            YLog.v("[Yodo1AdvertHelper] initializeAllSdks exception");
        }
    }

    public boolean showVideoAd(Activity activity, VideoCallback callback) {
        YLog.d("[Yodo1AdvertHelper] showVideoAd call ...");
        return showVideoAdByPlacement(activity, "default", callback);
    }

    public void setPrivacy(Yodo1Privacy privacy) {
        this.privacy = privacy;
    }

    public Yodo1Privacy getPrivacy() {
        return privacy;
    }
}
