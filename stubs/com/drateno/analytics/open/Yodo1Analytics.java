// Service stand-in for the analytics service, which no registry serves and which the library
// reaches by reflection: it sends nothing and only logs each call, with what it got, through
// android.util.Log.i under the tag "Yodo1Analytics". A new instance is made for every call, so
// it keeps no state.
package com.drateno.analytics.open;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Yodo1Analytics {

    private static final String TAG = "Yodo1Analytics";

    public Yodo1Analytics() {

    }

    public void initSDK(Context context, String gameKey) {
        Log.i(TAG, "initSDK " + gameKey);
    }

    public void setUserConsent(boolean consent) {
        Log.i(TAG, "setUserConsent " + consent);
    }

    public void setTagForUnderAgeOfConsent(boolean underAge) {
        Log.i(TAG, "setTagForUnderAgeOfConsent " + underAge);
    }

    public void setDoNotSell(boolean doNotSell) {
        Log.i(TAG, "setDoNotSell " + doNotSell);
    }

    public void onCustomEvent(String name, Map<String, Object> map) {
        Log.i(TAG, "onCustomEvent " + name + " " + map);
    }

    public void onCustomEventAppsflyer(String name, Map<String, Object> map) {
        Log.i(TAG, "onCustomEventAppsflyer " + name + " " + map);
    }
}
