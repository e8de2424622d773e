// Stand-in for the kit's preferences helper, which no registry serves: one SharedPreferences
// file, "drateno_advert", written with commit() so callers on pool threads see the value at once.
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class Yodo1SharedPreferences {

    private static final String FILE_NAME = "drateno_advert";

    private Yodo1SharedPreferences() {

    }

    public static void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, int value) {
        if (context == null || key == null) {
            return;
        }
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        String value = getPreferences(context).getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getInt(Context context, String key) {
        if (context == null || key == null) {
            return 0;
        }
        return getPreferences(context).getInt(key, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
