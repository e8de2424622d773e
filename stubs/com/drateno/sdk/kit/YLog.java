// Stand-in for the kit's logger module, which no registry serves: writes to android.util.Log
// with the tag "YLog"; debug messages only while the debug switch is on.
package com.drateno.sdk.kit;

import android.util.Log;

public class YLog {

    private static final String TAG = "YLog";

    private static volatile boolean debug = false;

    private YLog() {

    }

    /**
     * Turns debug-level output on or off; off by default.
     */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String message, Throwable throwable) {
        if (debug) {
            Log.d(TAG, String.valueOf(message), throwable);
        }
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
