// Stand-in for the kit's SDK info helper, which no registry serves: reads the app manifest's
// <meta-data> values DRATENO_SDK_TYPE, DRATENO_SDK_VERSION and DRATENO_CHANNEL_CODE.
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Yodo1SdkUtils {

    private Yodo1SdkUtils() {

    }

    public static String getSdkType(Context context) {
        return getMetaData(context, "DRATENO_SDK_TYPE");
    }

    public static String getSdkVersion(Context context) {
        return getMetaData(context, "DRATENO_SDK_VERSION");
    }

    public static String getPublishCode(Context context) {
        return getMetaData(context, "DRATENO_CHANNEL_CODE");
    }

    /**
     * Any value type is returned as text (a numeric meta-data value comes back as its digits);
     * "" when the value is absent or the application info can't be read.
     */
    private static String getMetaData(Context context, String name) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            YLog.d("[Yodo1SdkUtils] Read meta-data " + name + " failed: " + e.getMessage());
            return "";
        }
    }
}
