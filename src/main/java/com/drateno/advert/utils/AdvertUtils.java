package com.drateno.advert.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Locale;

/**
 * Switches and values of the online config, each with a default so that a config names only what
 * it changes. Switches are "on" or "off"; intervals are in milliseconds.
 */
public class AdvertUtils {

    private static String config(String key, String defaultValue) {
        return Yodo1OnlineConfig.getInstance().getConfigParam(key, defaultValue);
    }

    private static boolean isOn(String key, String defaultValue) {
        // Only the exact text "on" counts; "ON" or "true" read as off.
        return "on".equals(config(key, defaultValue));
    }

    /**
     * Test mode is declared by the app itself, as the manifest meta-data DRATENO_TEST_MODULE.
     */
    public static boolean isTestModule(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getBoolean answers false for a missing key and for a key holding the string "true".
            return info.metaData != null && info.metaData.getBoolean("DRATENO_TEST_MODULE");
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d("[AdvertUtils] ", e);
            return false;
        }
    }

    /** Whether an app in test mode shows only test ads. */
    public static boolean isTestAdEnabled() {
        return isOn("Platform_TestAd", "on");
    }

    public static boolean isAdvertTypeEnabled(Yodo1OnlineConfigAgent.AdvertType advertType) {
        return isOn(advertType.name() + "Switch", "on");
    }

    /** A placement is switched off by the key "&lt;type&gt;_&lt;placementId&gt;", e.g. "Platform_VideoAd_default". */
    public static boolean isPlacementEnabled(Yodo1OnlineConfigAgent.AdvertType advertType, String placementId) {
        // The placement id is appended as given, so it is matched case-sensitively.
        return isOn(advertType.name() + "_" + placementId, "on");
    }

    public static long getInterstitialInterval() {
        // Long.parseLong throws NumberFormatException if the config holds a non-numeric value.
        return Long.parseLong(config("Platform_InterstitialAdInterval", "0"));
    }

    public static long getNativeInterval() {
        return Long.parseLong(config("Platform_NativeAdInterval", "0"));
    }

    public static long getBannerSwitchInterval() {
        // Default 30000 ms, that is 30 seconds between banner switches.
        return Long.parseLong(config("Platform_BannerAdSwitchInterval", "30000"));
    }

    /** "default" turns the bundle id check off. */
    public static String getBundleId() {
        return config("Platform_BundleId", "default");
    }

    public static boolean isBundleIdCheckEnabled() {
        return isOn("Platform_BundleIdCheck", "on");
    }

    public static boolean isRequestPermissionsEnabled() {
        // Off unless the config turns it on, unlike most switches here.
        return isOn("Platform_RequestPermissions", "off");
    }

    public static boolean isReportErrorEnabled() {
        return isOn("Platform_ReportError", "on");
    }

    public static boolean isRewardGameEnabled() {
        return isOn("Platform_RewardGame", "on");
    }

    /**
     * True when the config limits ads to simplified-Chinese users and this device's locale is not
     * one (Chinese in mainland China, or written in the Hans script).
     */
    public static boolean isOnlyForSimplifiedChinese(Context context) {
        // With the switch off, every locale passes and the locale is never read.
        if (!isOn("Platform_OnlySimplifiedChinese", "off")) {
            return false;
        }
        // Only the device's first locale is checked.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // For example zh-CN and zh-Hans-TW count as simplified, while zh-TW and zh-Hant-HK do not.
        boolean simplifiedChinese = "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
        return !simplifiedChinese;
    }

    /** The appKey that AdvertHelper.initialize was given. */
    public static String getGameKey(Context context) {
        return Yodo1SharedPreferences.getString(context, "DRATENO_APP_KEY");
    }
}
