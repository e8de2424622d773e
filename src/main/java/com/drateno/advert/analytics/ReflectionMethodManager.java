/*
 * Calls two optional analytics modules, a sensor class and an analytics-core class, through
 * reflection by their fully qualified names, so the code runs whether or not they are on the
 * classpath. Each call loads the class, creates a new instance with newInstance and invokes one
 * method on it. A missing class, a missing method or any thrown exception is logged and swallowed.
 * initAnalyticsCore stores the context in a static field, applies privacy flags and then starts
 * the core. trackAnalyticsCore needs that field: it adds app identifiers and online-config report
 * fields to each event and flattens it to a string map before sending.
 */
package com.drateno.advert.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.utils.AdvertUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionMethodManager {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Has no null check; the context is passed straight to the sensor's init.
     */
    public static void initSensor(Context context) {
        YLog.d("[ReflectionMethodManager] initSensor...");
        try {
            Class<?> cls = Class.forName("com.drateno.sensor.Yodo1Sensor");
            Method method = cls.getMethod("init",Context.class);
            method.invoke(cls.newInstance(),context);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.sensor.Yodo1Sensor");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.sensor.Yodo1Sensor" + " " + "init");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    public static void initAnalyticsCore(Context context, String gameKey, Yodo1Privacy privacy) {
        YLog.d("[ReflectionMethodManager] initAnalyticsCore...");
        // A null context or empty game key returns at once. appContext then stays unset, no
        // privacy flags are applied, and later core events are dropped.
        if(context == null || TextUtils.isEmpty(gameKey)){
            return;
        }
        appContext = context;
        // Privacy flags are pushed before initSDK is invoked, so the core has consent state when
        // it starts. With a null privacy object, none of the three setters is called.
        if(privacy != null){
            applyUserConsent(privacy.isHasUserConsent());
            applyUnderAgeOfConsent(privacy.isAgeRestrictedUser());
            applyDoNotSell(privacy.isDoNotSell());
        }

        try {
            Class<?> cls = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = cls.getMethod("initSDK",Context.class,String.class);
            method.invoke(cls.newInstance(),context,gameKey);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.analytics.open.Yodo1Analytics");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.analytics.open.Yodo1Analytics" + " " + "initSDK");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    /**
     * Like the two setters below, this creates a new instance and invokes one boolean setter on
     * it. A failure is logged and does not stop the remaining setters or initSDK.
     */
    private static void applyUserConsent(boolean isHasUserConsent){
        try {
            Class<?> cls = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = cls.getMethod("setUserConsent",boolean.class);
            method.invoke(cls.newInstance(),isHasUserConsent);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.analytics.open.Yodo1Analytics");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.analytics.open.Yodo1Analytics" + " " + "setUserConsent");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    private static void applyUnderAgeOfConsent(boolean isAgeRestrictedUser){
        try {
            Class<?> cls = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = cls.getMethod("setTagForUnderAgeOfConsent",boolean.class);
            method.invoke(cls.newInstance(),isAgeRestrictedUser);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.analytics.open.Yodo1Analytics");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.analytics.open.Yodo1Analytics" + " " + "setTagForUnderAgeOfConsent");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    private static void applyDoNotSell(boolean isDoNotSell){
        try {
            Class<?> cls = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = cls.getMethod("setDoNotSell",boolean.class);
            method.invoke(cls.newInstance(),isDoNotSell);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.analytics.open.Yodo1Analytics");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.analytics.open.Yodo1Analytics" + " " + "setDoNotSell");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    /**
     * Takes no arguments and sends no payload; it only invokes the sensor's startup hook.
     */
    public static void trackAppStartup() {
        YLog.d("[ReflectionMethodManager] trackAppStartup...");

        try {
            Class<?> cls = Class.forName("com.drateno.sensor.Yodo1Sensor");
            Method method = cls.getMethod("trackAppStartup");
            method.invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.sensor.Yodo1Sensor");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.sensor.Yodo1Sensor" + " " + "trackAppStartup");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    /**
     * The quit counterpart of trackAppStartup, with the same lookup and error handling.
     */
    public static void trackAppQuit() {
        YLog.d("[ReflectionMethodManager] trackAppQuit...");

        try {
            Class<?> cls = Class.forName("com.drateno.sensor.Yodo1Sensor");
            Method method = cls.getMethod("trackAppQuit");
            method.invoke(cls.newInstance());
        } catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.sensor.Yodo1Sensor");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.sensor.Yodo1Sensor" + " " + "trackAppQuit");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }

    }

    /**
     * properties are passed unchanged, null included. This path does not need appContext, so
     * sensor events are sent even before the core is initialized.
     */
    public static void trackSensor(String name, JSONObject properties) {
        YLog.d("[ReflectionMethodManager] trackSensor...");
        try {
            Class<?> cls = Class.forName("com.drateno.sensor.Yodo1Sensor");
            Method method = cls.getMethod("track", String.class, JSONObject.class);
            method.invoke(cls.newInstance(),name,properties);
        }catch (ClassNotFoundException e) {
            YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.sensor.Yodo1Sensor");
        } catch (NoSuchMethodException e) {
            YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.sensor.Yodo1Sensor" + " " + "track");
        } catch (Exception e) {
            YLog.d("[ReflectionMethodManager] ", e);
        }
    }

    public static void trackAnalyticsCore(String name, JSONObject data) {
        YLog.d("[ReflectionMethodManager] trackAnalyticsCore...");
        // If any of these three checks fails, the event is dropped without a log beyond the line
        // above.
        if(appContext != null && !TextUtils.isEmpty(name) && data != null){
            try{
                // Concatenating with "" turns a null result into the text "null", so a missing
                // game key is sent as "null". An exception stops the remaining puts in this block,
                // but the event is still sent.
                data.put("gameKey", ""+ AdvertUtils.getGameKey(appContext));
                data.put("gameBundleId", ""+ SysUtils.getPackageName(appContext));
                data.put("sdkType", ""+Yodo1SdkUtils.getSdkType(appContext));
                data.put("sdkVersion", ""+Yodo1SdkUtils.getSdkVersion(appContext));
                data.put("publishChannelCode", ""+ Yodo1SdkUtils.getPublishCode(appContext));
            }catch (Exception e){
                YLog.d("[ReflectionMethodManager] " ,e);
            }

            // Report fields are added after the fixed identifiers, so a configured key such as
            // "gameKey" overwrites the value set above.
            addReportFields(data);

            // The core receives only string values; for example, the boolean adClose true becomes
            // "true" and an adLoadTime of 1200 becomes "1200".
            Map<String, Object> map = toStringMap(data);
            YLog.d("[ReflectionMethodManager] " + map.toString());
            try {
                Class<?> cls = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
                Method method = cls.getMethod("onCustomEvent", String.class, Map.class);
                method.invoke(cls.newInstance(), name, map);
            }catch (ClassNotFoundException e) {
                YLog.d("[ReflectionMethodManager] " + "Class not found exception, " + "com.drateno.analytics.open.Yodo1Analytics");
            } catch (NoSuchMethodException e) {
                YLog.d("[ReflectionMethodManager] " + "No such method exception, " + "com.drateno.analytics.open.Yodo1Analytics" + " " + "onCustomEvent");
            } catch (Exception e) {
                YLog.d("[ReflectionMethodManager] ", e);
            }
        }
    }

    private static void addReportFields(JSONObject data){
        // Entries are expected as objects with "key" and "value" members; for example,
        // [{"key":"channel","value":"x"}] adds channel="x" to the payload. A null array adds
        // nothing.
        JSONArray fields = Yodo1OnlineConfig.getInstance().getReportFields();
        if(fields == null){
            return;
        }

        for (int index = 0;index < fields.length();index++){
            try {
                String key = null;
                String value = null;
                JSONObject field = fields.getJSONObject(index);
                if(field.has("key")){
                    key = field.getString("key");
                }
                if(field.has("value")){
                    value = field.getString("value");
                }

                // Entries with no key are skipped. An entry with a key but no value passes null,
                // and Android's JSONObject.put then removes that key from the payload. A malformed
                // entry only skips itself, because the catch is inside the loop.
                if(!TextUtils.isEmpty(key)){
                    data.put(key,value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Android's getString converts non-string values to text, so nested objects become their JSON
     * text. If a read still fails, the key is stored with a null value.
     */
    private static Map<String, Object> toStringMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keysToCopyIterator = object.keys();
        String key = null;
        while (keysToCopyIterator.hasNext()) {
            key = keysToCopyIterator.next();
            String value = null;
            try {
                value = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            map.put(key, value);
        }
        return map;
    }


}
