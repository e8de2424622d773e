// Stand-in for the kit's system helper, which no registry serves: package name and version name
// read through PackageManager.
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.PackageInfo;

public class SysUtils {

    private SysUtils() {

    }

    /**
     * Returns "" for a null context.
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        return packageName == null ? "" : packageName;
    }

    /**
     * Returns "" when the package info can't be read or has no version name.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            YLog.d("[SysUtils] Read version name failed: " + e.getMessage());
            return "";
        }
    }
}
