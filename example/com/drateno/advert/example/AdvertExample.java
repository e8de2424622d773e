/*
 * Drives the library end to end the way a game would. It points the online config at a JSON file
 * and gives Robolectric an Activity on a connected Wi-Fi network. It initialises the helper with
 * an app key, then takes each ad type in turn (interstitial, video, banner, native, splash),
 * printing whether it is loaded and every callback it receives. Between steps idle() advances the
 * main looper by a second, so work the previous call posted there runs before the next step. The
 * banner is hidden and the native ad removed only after their show step has been idled, and the
 * splash is prepared before it is shown.
 */
package com.drateno.advert.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The library as a game calls it, with Robolectric as the Android host. The host's part: an
 * Activity, a connected Wi-Fi network and the online config file that the config stand-in reads
 * (example/online-config.json, which lists the "drateno" stand-in network for every ad type).
 * Run with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertExample {

    @Test
    public void run() {
        // The property is set first so that it is in place when initialize runs; the relative path
        // resolves against the process's working directory.
        System.setProperty("drateno.onlineconfig.file", "example/online-config.json");
        // setup() takes the Activity through create, start and resume, so the library is handed a
        // visible Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ADVERT_ERROR_NETWORK is the failure code for having no connection, so a connected Wi-Fi
        // network is made the active one before anything is asked of the library.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        AdvertHelper ads = AdvertHelper.getInstance();
        ads.initialize(activity, "example-app-key");
        // Lets the main looper run whatever initialize posted before the first loaded check.
        idle();

        // The loaded state is only printed: show is called either way, so its outcome reaches the
        // callback passed below.
        print("interstitial loaded: " + ads.interstitialAdIsLoaded(activity));
        // "default" is the placement id, the same id that AdvertUtils.isPlacementEnabled joins to
        // the type name, as in Platform_InterstitialAd_default.
        ads.showInterstitialAd(activity, "default", new InterstitialCallback() {
            public void onInterstitialShowSucceeded() { print("interstitial shown"); }
            public void onInterstitialShowFailed(AdErrorCode errorCode) { print("interstitial failed: " + errorCode); }
            public void onInterstitialClicked() { print("interstitial clicked"); }
            public void onInterstitialClosed() { print("interstitial closed"); }
        });
        idle();

        print("video loaded: " + ads.videoAdIsLoaded(activity));
        ads.showVideoAd(activity, new VideoCallback() {
            public void onVideoShow() { print("video shown"); }
            public void onVideoShowFailed(AdErrorCode errorCode) { print("video failed: " + errorCode); }
            public void onVideoClicked() { print("video clicked"); }
            // isFinished tells a video watched to the end from one closed early.
            public void onVideoClosed(boolean isFinished) { print("video closed, finished: " + isFinished); }
        });
        idle();

        print("banner loaded: " + ads.bannerAdIsLoaded(activity));
        ads.showBannerAd(activity, new BannerCallback() {
            public void onBannerShow() { print("banner shown"); }
            public void onBannerShowFailed(AdErrorCode errorCode) { print("banner failed: " + errorCode); }
            public void onBannerClicked() { print("banner clicked"); }
            public void onBannerClosed() { print("banner closed"); }
        });
        idle();
        // Hidden only after the idle, so the banner's show work has already run.
        ads.hideBannerAd(activity);

        print("native loaded: " + ads.nativeAdIsLoaded(activity));
        // Position 0,0 and size 320 by 240, handed on as the float arguments of
        // AdapterAdvertBase.showNativeAdvert.
        ads.showNativeAd(activity, "default", 0, 0, 320, 240, new NativeCallback() {
            public void onNativeShow() { print("native shown"); }
            public void onNativeShowFailed(AdErrorCode errorCode) { print("native failed: " + errorCode); }
            public void onNativeClicked() { print("native clicked"); }
            public void onNativeClosed() { print("native closed"); }
        });
        idle();
        ads.removeNativeAd(activity);
        // Idled again so the removal runs before the splash step starts.
        idle();

        // Prepare and show share one step with no idle between them.
        ads.prepareSplashAd(activity);
        ads.showSplashAd(activity, new SplashCallback() {
            public void onSplashShow() { print("splash shown"); }
            public void onSplashShowFailed(AdErrorCode errorCode) { print("splash failed: " + errorCode); }
            public void onSplashClicked() { print("splash clicked"); }
            public void onSplashClosed() { print("splash closed"); }
        });
        idle();
    }

    /** Runs what the main looper has due within a second, as time would pass on a device. */
    private static void idle() {
        // idleFor also moves the looper's clock, so posts delayed by up to a second run too,
        // unlike AdvertTestBase.idle, which runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void print(String message) {
        // The prefix marks the example's own lines in the test output.
        System.out.println("[AdvertExample] " + message);
    }
}
