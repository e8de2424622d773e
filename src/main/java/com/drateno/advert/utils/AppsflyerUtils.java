/*
 * Packs an ad event's code, result and type into a map and forwards it, with the event name, to an
 * analytics class looked up at runtime; any failure is only logged, so callers never see an
 * exception.
 */
package com.drateno.advert.utils;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppsflyerUtils {

    public static void sendCustomEvent(Context context, String eventName, String advertCode, String result, String type) {

        // HashMap accepts nulls, so null arguments are passed on as null values.
        Map<String, Object> eventValueMap = new HashMap<>();
        eventValueMap.put("AdvertCode", advertCode);
        eventValueMap.put("Result", result);
        eventValueMap.put("Type", type);

        // The analytics module is optional, so it is reached by reflection
        String clazzName = "com.drateno.analytics.open.Yodo1Analytics";
        try {
            Class<?> clazz = Class.forName(clazzName);

            Method method = clazz.getMethod("onCustomEventAppsflyer", String.class, Map.class);
            // Builds a new instance on every call, which needs a public no-argument constructor.
            method.invoke(clazz.newInstance(), eventName, eventValueMap);
        } catch (Exception e) {
            YLog.d("[AppsflyerUtils] com.drateno.analytics.helper.Yodo1AnalyticsHelper was not found");
            YLog.d("[AppsflyerUtils] ", e);
        }
    }

}
