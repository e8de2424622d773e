package com.drateno.advert.helper;

import android.app.Activity;
import android.widget.Toast;

import com.drateno.sdk.kit.YLog;

/**
 * The library's debug mode: debug-level log output for the rest of the process, announced once.
 */
class DebugModeHelper {

    private static boolean opened = false;

    static void open(final Activity activity) {
        // Set on every call, even after the first, so debug logging turns back on if it was
        // switched off.
        YLog.setDebug(true);
        if (opened) {
            return;
        }
        opened = true;
        YLog.d("[DebugModeHelper] Debug mode is open");
        // The toast is made on the UI thread whatever thread calls open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Drateno Ad debug mode is open", Toast.LENGTH_LONG).show();
            }
        });
    }
}
