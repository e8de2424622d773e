/*
 * Builds JSON payloads for ad lifecycle, online-config and privacy events, and passes each one to
 * ReflectionMethodManager, first to trackSensor and then to trackAnalyticsCore. initAnalytics must
 * run first. trackAnalyticsCore drops every event until initAnalyticsCore has stored a context.
 * appendImpressionAction writes click, completion and result flags into the JSONObject the caller
 * passes in. When the caller reuses that object, the flags build up over several event codes until
 * a failure or dismissal code sends one adImpression. Private helpers turn the ad type, call
 * result and adapter name into the string values placed in each payload.
 */
package com.drateno.advert.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Turned into the "success" or "fail" adResult value by resultName.
     */
    public enum CallResult{
        SUCCESS,
        FAIL
    }

    /**
     * The three activity lifecycle hooks have empty bodies, so calling them records nothing.
     */
    public static void onActivityResume(Activity context) {}

    public static void onActivityPause(Activity context) {}

    public static void onActivityStart(Activity context) {}

    /**
     * This method is used to initialize the analytics.
     * @param context Activity instance
     * @param gameKey drateno game key
     * @param privacy drateno privacy
     */
    public static void initAnalytics(Activity context, String gameKey, Yodo1Privacy privacy) {
        // Each reflective init logs and returns if its target module is absent, so initAnalytics
        // does not throw when a module is missing.
        ReflectionMethodManager.initSensor(context);
        ReflectionMethodManager.initAnalyticsCore(context, gameKey, privacy);
    }

    /**
     * Empty body; the event, code and result arguments are ignored.
     */
    public static void reportAdEvent(String event, String advertCode, String result){}

    /**
     * This is used to track ad event to sensor.
     */
    public static void appendImpressionAction(String adapterClassName, AdvertType adType, int event, String placementId, JSONObject extArgs) {
        // A null payload is logged and nothing is tracked, since every case below writes into this
        // object.
        if (extArgs == null) {
            YLog.d("[AnalyticsManager] appendImpressionAction4Sensor error : impressionJsonObject is null");
            return;
        }

        YLog.d("[AnalyticsManager] appendImpressionAction4Sensor impressionJsonObject : " + extArgs.toString());

        // An empty or "default" placement id is replaced by a per-type name; for example, a Video
        // ad with placement "default" is reported as "defaultRV". A type not listed here keeps its
        // original value.
        if (TextUtils.isEmpty(placementId) || placementId.equals("default")) {
            if (adType == AdvertType.Interstitial) {
                placementId = "defaultINTER";
            }
            if (adType == AdvertType.Video) {
                placementId = "defaultRV";
            }
            if (adType == AdvertType.Banner) {
                placementId = "defaultBanner";
            }
            if (adType == AdvertType.Splash) {
                placementId = "defaultSplash";
            }
            if (adType == AdvertType.Native) {
                placementId = "defaultNative";
            }
        }

        try {
            // Only codes -1 and 0 always send an adImpression. Codes 4 and 2 send one only for
            // banners. Code 5 just sets a flag, and any other code does nothing.
            switch (event) {

                case 4: // shown successfully
                    extArgs.put("adResult", "success");
                    // Banners are sent at once, so their payload lacks the adNetwork, adType and
                    // adPlacement keys that cases -1 and 0 add. For other types, adResult stays on
                    // the object until a later dismissal call sends it.
                    if(adType == AdvertType.Banner){
                        AnalyticsManager.trackAdImpression(extArgs, adapterClassName);
                    }
                    break;
                case -1: // failed
                    extArgs.put("adResult", "fail");
                    extArgs.put("adNetwork", adapterClassName);
                    extArgs.put("adType", adTypeName(adType));
                    extArgs.put("adPlacement", placementId);
                    AnalyticsManager.trackAdImpression(extArgs, adapterClassName);
                    break;
                case 0: // dismissed
                    // The has() checks keep flags set by earlier click or completion calls on the
                    // same object. After a click, adClick stays true. An object with no completion
                    // call defaults adComplete to true.
                    if (!extArgs.has("adClick")) {
                        extArgs.put("adClick", false);
                    }
                    if (!extArgs.has("adComplete")) {
                        extArgs.put("adComplete", true);
                    }
                    extArgs.put("adClose", true);
                    extArgs.put("adNetwork", adapterClassName);
                    extArgs.put("adType", adTypeName(adType));
                    extArgs.put("adPlacement", placementId);
                    AnalyticsManager.trackAdImpression(extArgs, adapterClassName);
                    break;
                case 5: // completed
                    // Nothing is sent here; the flag reaches analytics only if the same object is
                    // later passed with the dismissal code.
                    extArgs.put("adComplete", true);
                    break;
                case 2: // clicked
                    extArgs.put("adClick", true);
                    if(adType == AdvertType.Banner){
                        AnalyticsManager.trackAdImpression(extArgs, adapterClassName);
                    }
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null argument. Android's JSONObject.put removes the key when the value is
     * null, so such payloads carry no adResult.
     */
    private static String resultName(CallResult callResult){
        String resultName = null;
        if (callResult == CallResult.SUCCESS) {
            resultName = "success";
        } else if (callResult == CallResult.FAIL) {
            resultName = "fail";
        }

        return resultName;
    }

    /**
     * Splash and Native map to null, so their payloads carry no adType key, even though they get a
     * default placement above.
     */
    private static String adTypeName(AdvertType advertType) {
        String adType = null;
        if (advertType == AdvertType.Interstitial) {
            adType = "interstitialAd";
        } else if (advertType == AdvertType.Video) {
            adType = "videoAd";
        } else if (advertType == AdvertType.Banner) {
            adType = "bannerAd";
        }

        return adType;
    }

    /**
     * Looks the adapter up in the factory's map by its lower-cased name, so "AdMob" is found under
     * "admob". It returns null for an empty or unregistered name, and "" when the key maps to
     * null. If getSdkVersion returns an empty value, it falls back to getSDKVesion.
     */
    private static String adapterVersion(String adapterClassName){
        String adVersion = null;
        if (!TextUtils.isEmpty(adapterClassName) &&  Yodo1AdvertAdapterFactory.getInstance().getAdapters().containsKey(adapterClassName.toLowerCase())) {
            AdapterAdvertBase adapter = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get(adapterClassName.toLowerCase());
            if (adapter == null) {
                return "";
            }
            adVersion = adapter.getSdkVersion();
            if (TextUtils.isEmpty(adVersion)) {
                adVersion = adapter.getSDKVesion();
            }
        }
        return adVersion;
    }

    public static void trackOnlineParameter(int errCode){
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errCode + "");
            // Codes 0 and 10 count as success; any other code, for example 3, is reported as
            // "fail". The code itself is sent as a string.
            data.put("result", (errCode == 0 || errCode == 10 ? "success" : "fail"));
            ReflectionMethodManager.trackSensor("onlineParameter", data);
            ReflectionMethodManager.trackAnalyticsCore("onlineParameter", data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] getOnlineConfig upload sensor : " + e.getMessage());
        }
    }

    public static void trackAdInit(String adapterClassName, AdvertType advertType, CallResult callResult){
        JSONObject data = new JSONObject();
        try {
            data.put("adNetwork", adapterClassName);
            data.put("adType", adTypeName(advertType));
            // An unregistered adapter yields a null version, so the adNetworkVersion key is left
            // out.
            data.put("adNetworkVersion", adapterVersion(adapterClassName));
            data.put("adResult",resultName(callResult));
            YLog.d("[AnalyticsManager] track event: adInit");
            ReflectionMethodManager.trackSensor("adInit", data);
            ReflectionMethodManager.trackAnalyticsCore("adInit", data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] track trackAdInit error to sensor: " + e.getMessage());
        }
    }

    public static void trackAdRequest(String adapterClassName, AdvertType advertType, CallResult callResult, long loadTime){
        JSONObject data = new JSONObject();
        try {
            data.put("adNetwork", adapterClassName);
            data.put("adType", adTypeName(advertType));
            data.put("adResult", resultName(callResult));
            data.put("adNetworkVersion", adapterVersion(adapterClassName));
            // loadTime is sent unchanged; its unit is whatever the caller measured.
            data.put("adLoadTime", loadTime);
            YLog.d("[AnalyticsManager] track event: adRequest");
            ReflectionMethodManager.trackSensor("adRequest", data);
            ReflectionMethodManager.trackAnalyticsCore("adRequest", data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] track trackAdRequest error to sensor: " + e.getMessage());
        }
    }

    /**
     * The same object goes to both back ends. trackAnalyticsCore then adds app identifiers and
     * report fields to it, so the caller's object gains those keys after this returns.
     */
    public static void trackAdImpression(JSONObject impressionJsonObj, String adapterClassName) throws JSONException {
        if (impressionJsonObj != null) {
            impressionJsonObj.put("adNetworkVersion", adapterVersion(adapterClassName));
            YLog.d("[AnalyticsManager] track event: adImpression");
            ReflectionMethodManager.trackSensor("adImpression", impressionJsonObj);
            ReflectionMethodManager.trackAnalyticsCore("adImpression", impressionJsonObj);
        }else{
            YLog.d("[AnalyticsManager] track trackAdImpression error to sensor: impressionJsonObj is null");
        }

    }

    public static void trackSetGDPR(boolean gdprValue){
        JSONObject data = new JSONObject();
        // Each privacy tracker sends only "Yes" or "No" under an event named after the setting.
        String result = gdprValue?"Yes":"No";
        try {
            data.put("result",result);
            YLog.d("[AnalyticsManager] track event: setGDPR");
            ReflectionMethodManager.trackSensor("setGDPR",data);
            ReflectionMethodManager.trackAnalyticsCore("setGDPR",data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] track trackSetGDPR error to sensor: " + e.getMessage());
        }
    }

    public static void trackSetCCPA(boolean ccpaValue){
        JSONObject data = new JSONObject();
        String result = ccpaValue?"Yes":"No";
        try {
            data.put("result",result);
            YLog.d("[AnalyticsManager] track event: setCCPA");
            ReflectionMethodManager.trackSensor("setCCPA",data);
            ReflectionMethodManager.trackAnalyticsCore("setCCPA",data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] track trackSetCCPA error to sensor: " + e.getMessage());
        }
    }

    public static void trackSetCOPPA(boolean coppaValue){
        JSONObject data = new JSONObject();
        String result = coppaValue?"Yes":"No";
        try {
            data.put("result",result);
            YLog.d("[AnalyticsManager] track event: setCOPPA");
            ReflectionMethodManager.trackSensor("setCOPPA",data);
            ReflectionMethodManager.trackAnalyticsCore("setCOPPA",data);
        } catch (Exception e) {
            YLog.d("[AnalyticsManager] ", e);
            YLog.d("[AnalyticsManager] track trackSetCOPPA error to sensor: " + e.getMessage());
        }
    }
}
