/*
 * Gives each test a library in its starting state and a scripted host. Before each test, setUpHost
 * swaps in a new AdvertHelper and resets the factory, the app context, the error report queues,
 * debug mode and the config property, then builds an Activity on Wi-Fi. A test then writes a
 * config with config and everyType and calls initialize. It drives the main looper with idle or
 * idleFor and checks what Recorder saw, which adapters loaded and what was logged. Tests share one
 * process, so static state a test changes must be put back here.
 */
package com.drateno.advert.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.ReflectionMethodManager;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part for every test: a fresh library (its singletons are process-wide), an Activity
 * on Wi-Fi, and an online config file for the config stand-in. Configs are written with single
 * quotes for readability.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdvertTestBase {

    /**
     * Passed to initialize; AdvertUtils.getGameKey reads back the app key that initialize was
     * given.
     */
    static final String APP_KEY = "test-app-key";

    Activity activity;
    AdvertHelper ads;
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty Recorder.
     */
    final Recorder recorder = new Recorder();

    @Before
    public void setUpHost() throws Exception {
        // The no-argument constructor is reached by reflection and opened; its new instance
        // replaces the one held by the nested SingletonHolder, so getInstance below returns it.
        Constructor<AdvertHelper> constructor = AdvertHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(Class.forName(AdvertHelper.class.getName() + "$SingletonHolder"), "instance", constructor.newInstance());
        // Each static goes back to a starting value: the factory and the app context to null, and
        // the pending error queue to an empty array. The debug flag goes to false so that
        // DebugModeHelper.open announces again.
        setStatic(Yodo1AdvertAdapterFactory.class, "instance", null);
        setStatic(ReflectionMethodManager.class, "appContext", null);
        setStatic(ReportErrorHelper.class, "pendingErrors", new JSONArray());
        setStatic(DebugModeHelper.class, "opened", false);
        // reportedErrors belongs to the ReportErrorHelper singleton instance, so it is emptied in
        // place rather than replaced.
        Field reported = ReportErrorHelper.class.getDeclaredField("reportedErrors");
        reported.setAccessible(true);
        ((Collection<?>) reported.get(ReportErrorHelper.getInstance())).clear();
        // DebugModeHelper.open turns debug logging on for the whole process; it is switched off
        // here so it does not carry over from an earlier test.
        YLog.setDebug(false);
        // Cleared so a test that never calls config runs without a config file, and the
        // getOnlineConfig call that follows runs in that state.
        System.clearProperty("drateno.onlineconfig.file");
        Yodo1OnlineConfig.getInstance().getOnlineConfig(null);

        // Taken after the swap, so it is the fresh instance.
        ads = AdvertHelper.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wi-Fi by default; a test calls network with another type, or with -1, to change it.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Sets a static field, private or not, on the given class; a wrong name throws
     * NoSuchFieldException and fails the setup.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The active network, or none for -1. */
    void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app's own manifest meta-data. */
    void metaData(String key, String value) {
        // Edits the package info kept by the shadow package manager, so a later getApplicationInfo
        // call can see the change.
        ApplicationInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // "true" is stored as a boolean because AdvertUtils.isTestModule reads DRATENO_TEST_MODULE
        // with getBoolean, which returns false for a string value.
        if ("true".equals(value)) {
            info.metaData.putBoolean(key, true);
        } else {
            info.metaData.putString(key, value);
        }
    }

    /** Writes the online config and points the config stand-in at it. */
    void config(String json) throws Exception {
        // Each call writes a new temporary file that is deleted when the JVM exits, so tests never
        // share a config file.
        File file = File.createTempFile("online-config", ".json");
        file.deleteOnExit();
        // Every single quote becomes a double quote, so a config value cannot itself contain an
        // apostrophe; {'Platform_TestAd':'off'} is written as {"Platform_TestAd":"off"}.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Only the property is changed; a file written by an earlier call stays on disk until
        // exit.
        System.setProperty("drateno.onlineconfig.file", file.getPath());
    }

    /** The config JSON members that list the same networks for every ad type. */
    static String everyType(String networks) {
        // Returns members without braces for the caller to wrap;
        // everyType("[{'advertCode':'fill'}]") yields five members, Platform_InterstitialAd
        // through Platform_SplashAd, each holding that array.
        return "'Platform_InterstitialAd':" + networks + ",'Platform_VideoAd':" + networks + ",'Platform_BannerAd':" + networks
                + ",'Platform_NativeAd':" + networks + ",'Platform_SplashAd':" + networks;
    }

    /** Initialises the library as a game would, with that config, and lets the main looper run. */
    void initialize(String json) throws Exception {
        config(json);
        ads.initialize(activity, APP_KEY);
        // Only work that is due now runs here; delayed work needs idleFor.
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper, along with what those tasks post for
        // now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward by millis and runs delayed tasks as they fall due;
        // idleFor(30000) runs a task posted with a 30-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Map<String, AdapterAdvertBase> adapters() {
        // Keyed by each network's code in lower case, as AdapterAdvertBase states.
        return Yodo1AdvertAdapterFactory.getInstance().getAdapters();
    }

    static TreeSet<String> adapterCodes() {
        // Copied into a sorted set so assertions compare codes in a fixed order, such as [drateno,
        // fail, fill].
        return new TreeSet<>(adapters().keySet());
    }

    /** What a stand-in or the kit logged under that tag, one message a line. */
    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        // ShadowLog keeps what was logged through android.util.Log; the messages are joined with
        // newlines so a test can search the text with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The game's callbacks, each call written down in order. */
    static class Recorder implements InterstitialCallback, VideoCallback, BannerCallback, NativeCallback, SplashCallback, RewardGameCallback {
        /**
         * One list serves all six interfaces, so it keeps the order of events across types, such
         * as [shown, closed true] for a video watched through.
         */
        final List<String> events = new ArrayList<>();

        public void onInterstitialShowSucceeded() { events.add("shown"); }
        public void onInterstitialShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onInterstitialClicked() { events.add("clicked"); }
        public void onInterstitialClosed() { events.add("closed"); }
        /**
         * Event names repeat across types, so a test tells them apart only by which show it
         * called.
         */
        public void onVideoShow() { events.add("shown"); }
        public void onVideoShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onVideoClicked() { events.add("clicked"); }
        public void onVideoClosed(boolean isFinished) { events.add("closed " + isFinished); }
        public void onBannerShow() { events.add("shown"); }
        public void onBannerShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onBannerClicked() { events.add("clicked"); }
        public void onBannerClosed() { events.add("closed"); }
        public void onNativeShow() { events.add("shown"); }
        public void onNativeShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onNativeClicked() { events.add("clicked"); }
        public void onNativeClosed() { events.add("closed"); }
        public void onSplashShow() { events.add("shown"); }
        public void onSplashShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onSplashClicked() { events.add("clicked"); }
        public void onSplashClosed() { events.add("closed"); }
        public void onRewardGameShow() { events.add("shown"); }
        public void onRewardGameShowFailed(AdErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onRewardGameClosed() { events.add("closed"); }
    }
}
