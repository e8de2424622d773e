// Service stand-in for the sensor analytics service, which no registry serves and which the
// library reaches by reflection: it sends nothing and only logs each call, with what it got,
// through android.util.Log.i under the tag "Yodo1Sensor". A new instance is made for every call,
// so it keeps no state.
package com.drateno.sensor;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Yodo1Sensor {

    private static final String TAG = "Yodo1Sensor";

    public Yodo1Sensor() {

    }

    public void init(Context context) {
        Log.i(TAG, "init");
    }

    public void trackAppStartup() {
        Log.i(TAG, "trackAppStartup");
    }

    public void trackAppQuit() {
        Log.i(TAG, "trackAppQuit");
    }

    public void track(String name, JSONObject properties) {
        Log.i(TAG, "track " + name + " " + properties);
    }
}
