// Stand-in for the kit's network helper, which no registry serves: reads the active network
// from ConnectivityManager.getActiveNetworkInfo().
package com.drateno.sdk.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Yodo1NetWorkUtils {

    private Yodo1NetWorkUtils() {

    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's ConnectivityManager type (1 = TYPE_WIFI), or -1 when there is none.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * 1 for Wi-Fi; for mobile, 2 for 4G (LTE or NR subtypes) and 3 for any other subtype; 0 when
     * there is no connected network or it is of another type.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR) {
                return 2;
            }
            return 3;
        }
        return 0;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            // Reading the network state needs ACCESS_NETWORK_STATE; without it there is no answer.
            YLog.d("[Yodo1NetWorkUtils] Read network info failed: " + e.getMessage());
            return null;
        }
    }
}
