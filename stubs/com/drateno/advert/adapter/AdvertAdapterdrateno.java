// Stand-in for an ad network: the "drateno" test-ads network that test mode loads (a config may
// list it too). Ad networks are outside services and are not rebuilt here: this adapter
// initialises, loads and says loaded at once, and "shows" each ad type by sending the events the
// helper handles, in order, on the main looper: 4 shown, 5 reward (video only), 0 closed
// (interstitial, video, splash; a native ad when it is removed). Nothing is drawn.
package com.drateno.advert.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

public class AdvertAdapterdrateno extends AdapterAdvertBase {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean interInitialized = false;
    private boolean videoInitialized = false;
    private boolean bannerInitialized = false;
    private boolean interLoaded = false;
    private boolean videoLoaded = false;
    private boolean nativeLoaded = false;
    private Yodo1AdCallback nativeCallback;

    /** The banner's state, as a real network's view would have it. */
    public boolean bannerShown = false;
    public boolean bannerHidden = false;
    public boolean bannerRemoved = false;
    public int bannerAlign = 0;

    @Override
    public String getAdvertCode() {
        return "drateno";
    }

    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }

    @Override
    public void setPrivacy(Yodo1Privacy privacy, Activity activity) {
        YLog.d("[AdvertAdapter" + getAdvertCode() + "] privacy consent: " + privacy.isHasUserConsent() + ", age restricted: "
                + privacy.isAgeRestrictedUser() + ", do not sell: " + privacy.isDoNotSell());
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        interInitialized = true;
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        videoInitialized = true;
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initNativeAd(Activity activity, Yodo1AdInitializeCallback callback) {
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback) {
        bannerInitialized = true;
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public boolean isInterInitialized() {
        return interInitialized;
    }

    @Override
    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    @Override
    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return interLoaded;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return videoLoaded;
    }

    @Override
    public boolean nativeAdvertIsLoaded(Activity activity) {
        return nativeLoaded;
    }

    @Override
    public boolean hasLoadBanner() {
        return bannerInitialized;
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        interLoaded = true;
        callback.onReloadSuccess(getAdvertCode());
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        videoLoaded = true;
        callback.onReloadSuccess(getAdvertCode());
    }

    @Override
    public void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback) {
        nativeLoaded = true;
        callback.onReloadSuccess(getAdvertCode());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        interLoaded = false;
        send(callback, 4, 0);
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        videoLoaded = false;
        send(callback, 4, 5, 0);
    }

    @Override
    public void showNativeAdvert(Activity activity, float x, float y, float width, float height, Yodo1AdCallback callback) {
        nativeLoaded = false;
        nativeCallback = callback;
        send(callback, 4);
    }

    @Override
    public void removeNativeAdvert(Activity activity) {
        if (nativeCallback != null) {
            send(nativeCallback, 0);
            nativeCallback = null;
        }
    }

    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {
        send(callback, 4, 0);
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        bannerShown = true;
        bannerHidden = false;
        bannerRemoved = false;
        send(callback, 4);
    }

    @Override
    public void hideBanner(Activity activity) {
        bannerHidden = true;
    }

    @Override
    public void removeBanner(Activity activity) {
        bannerShown = false;
        bannerRemoved = true;
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        bannerAlign = align;
    }

    /** Each event is its own message on the main looper, in the order given. */
    private void send(final Yodo1AdCallback callback, int... events) {
        for (final int event : events) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(event, getAdvertCode());
                }
            });
        }
    }
}
