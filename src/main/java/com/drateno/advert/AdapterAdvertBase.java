/*
 * Defines the contract each ad network adapter fills: identity and SDK version, privacy, per-type
 * initialisation, load checks, reloads and shows. Results come back through
 * Yodo1AdInitializeCallback, Yodo1ReloadCallback and Yodo1AdCallback, not through return values,
 * and a subclass may call them at once, as AdvertAdapterfail does. A show may also throw; the show
 * runnables in the helper package turn that into an error code on the caller's callback.
 */
package com.drateno.advert;

import android.app.Activity;

import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Base of every ad network adapter. Yodo1AdvertAdapterFactory loads subclasses named
 * com.drateno.advert.adapter.AdvertAdapter&lt;code&gt; by reflection through their public
 * no-argument constructor.
 */
public abstract class AdapterAdvertBase {

    /** The network's code; adapters are keyed by it in lower case. */
    public abstract String getAdvertCode();

    public abstract String getSdkVersion();

    /**
     * Older form of getSdkVersion, read only when that one answers an empty version.
     */
    public String getSDKVesion() {
        // Empty by default, so an adapter that overrides neither version method reports no version
        // at all.
        return "";
    }

    public abstract void setPrivacy(Yodo1Privacy privacy, Activity activity);

    /**
     * Each outcome goes through onInitializeSuccess or onInitializeFailed tagged with this
     * adapter's code, as AdvertAdapterfail does with code 6.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initNativeAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback);

    /**
     * Only interstitial, video and banner have an initialised check; native has none.
     */
    public abstract boolean isInterInitialized();

    public abstract boolean isVideoInitialized();

    public abstract boolean isBannerInitialized();

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract boolean nativeAdvertIsLoaded(Activity activity);

    /**
     * Unlike the other load checks it takes no Activity.
     */
    public abstract boolean hasLoadBanner();

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    /**
     * Position and size are floats, passed through unchanged by NativeShowRunnable.
     */
    public abstract void showNativeAdvert(Activity activity, float x, float y, float width, float height, Yodo1AdCallback callback);

    /**
     * Splash has neither a reload nor a loaded check in this contract.
     */
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void showBanner(Activity activity, Yodo1AdCallback callback);

    /**
     * Hiding and removing are separate calls; the example uses hideBanner only.
     */
    public abstract void hideBanner(Activity activity);

    public abstract void removeBanner(Activity activity);

    public abstract void setBannerAlign(Activity activity, int align);

    public abstract void removeNativeAdvert(Activity activity);
}
