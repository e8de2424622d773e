// Stand-in for the kit's device info helper, which no registry serves: OS, model, locale and
// Android id from Build, Locale and Settings.Secure. There is no IMEI or advertising id source
// here, so those answer "".
package com.drateno.sdk.kit;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class Yodo1DeviceUtils {

    private Yodo1DeviceUtils() {

    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * The device id is the Android id.
     */
    public static String getDeviceId(Context context) {
        return getAndroidID(context);
    }

    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageCode(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns "" for a null context or when the id can't be read.
     */
    public static String getAndroidID(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            YLog.d("[Yodo1DeviceUtils] Read android id failed: " + e.getMessage());
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getGoogleAdId(Context context) {
        return "";
    }
}
