/*
 * Collects ad request errors in a JSON array stored under one shared preference key, and later
 * uploads that array together with app and device details. recordAdError runs on a pooled thread.
 * It skips a code and ad type pair already seen in this process, builds one error object, and
 * appends it to the static pendingErrors array and to the preference under the class lock.
 * reportCachedErrors, when privacy and the report switch allow it, starts a thread with its own
 * Looper that reads the preference, builds the body with buildReportBody and posts it with
 * sendReport. A successful upload removes the sent errors from the front of the array and from the
 * preference.
 */
package com.drateno.advert.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.drateno.advert.entity.AdvertType;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.utils.AdvertUtils;
import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1DeviceUtils;
import com.drateno.sdk.kit.Yodo1NetWorkUtils;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportErrorHelper {

    /**
     * Written from executor threads that may run concurrently, so it is a synchronized set; never
     * cleared, so each code and ad type pair is recorded at most once per process.
     */
    private Set<String> reportedErrors = Collections.synchronizedSet(new HashSet<String>());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so several recordAdError tasks
     * can run at the same time.
     */
    private Executor executor = Executors.newCachedThreadPool();
    /**
     * Static; starts from the errors that an earlier run left cached, and loses the uploaded ones
     * with the cache, so every save writes all errors not uploaded yet.
     */
    private static JSONArray pendingErrors = new JSONArray();

    private ReportErrorHelper() {

    }

    /**
     * Returns null when pendingMessage is not a valid JSON array or any put fails; the caller then
     * quits its Looper without sending.
     */
    private JSONObject buildReportBody(Context context, String appKey, String gaId, String apnType, String pendingMessage) {
        JSONObject body = null;

        try {
            body = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray error = new JSONArray(pendingMessage);

            data.put("game_appkey", appKey);
            data.put("game_version", SysUtils.getVersionName(context));
            data.put("channel", Yodo1SdkUtils.getPublishCode(context));
            data.put("sdk_type", Yodo1SdkUtils.getSdkType(context));
            data.put("sdk_version", Yodo1SdkUtils.getSdkVersion(context));
            data.put("os", "android");
            data.put("os_version", Yodo1DeviceUtils.getOsVersion());
            data.put("device_id", Yodo1DeviceUtils.getDeviceId(context));
            data.put("device_name", Yodo1DeviceUtils.getPhoneVersion());
            data.put("device_country_code", Yodo1DeviceUtils.getCountryCode(context));
            data.put("device_language_code", Yodo1DeviceUtils.getLanguageCode(context));
            data.put("android_gaid", gaId);
            data.put("android_id", Yodo1DeviceUtils.getAndroidID(context));
            data.put("android_imei", Yodo1DeviceUtils.getIMEI(context));
            data.put("network", apnType);
            data.put("error", error);
            // The same time value goes into the signature and into the timestamp field, so the
            // receiver can recompute the MD5 of the record name, the time and the fixed suffix.
            long time = System.currentTimeMillis();
            String sign = MD5EncodeUtil.MD5Encode("client_ad" + time + "SIGN_SECRET_PLACEHOLDER");
            body.put("record", "client_ad");
            body.put("sign", sign);
            body.put("timestamp", time);
            body.put("data", data);
        } catch (JSONException e) {
            body = null;
            YLog.d("[Yodo1ReportErrorHelper] Report ad errors exception...");
            e.printStackTrace();
        }

        return body;
    }

    private void sendReport(final Context context, JSONObject body) {
        if (context != null && body != null && !TextUtils.isEmpty(body.toString())) {
            // The endpoint comes from the online config key Platform_ReportErrorUrl, with a
            // built-in default when the key is unset.
            String url = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_ReportErrorUrl", "https://hades.feedback.example/hades/feedback");
            Request request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.setDefineRequestBody(body.toString(), "text/plain;charset=UTF-8");
            YLog.d("[Yodo1ReportErrorHelper] Request body: " + body.toString());
            YLog.d("[Yodo1ReportErrorHelper] Sending POST request to " + request.url());
            // Counts the errors in this body, as read from the preference when the task started;
            // on success exactly that many entries are dropped from the front of pendingErrors.
            final int uploaded = body.optJSONObject("data").optJSONArray("error").length();
            Yodo1HttpManage.getInstance().connect(100, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    YLog.d("[Yodo1ReportErrorHelper] Connect onSucceed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
                    // The sent errors leave the cache only on success. On failure they remain for
                    // the next call. Errors recorded while the upload ran stay cached.
                    synchronized (ReportErrorHelper.class) {
                        JSONArray rest = new JSONArray();
                        // Keeps only the entries past the uploaded count. If 3 were sent while
                        // pendingErrors has grown to 5, entries 3 and 4 remain. If the array holds
                        // no more than the uploaded count, rest is empty and the preference is set
                        // to an empty string, which the next report reads as nothing cached.
                        for (int i = uploaded; i < pendingErrors.length(); i++) {
                            rest.put(pendingErrors.opt(i));
                        }
                        pendingErrors = rest;
                        Yodo1SharedPreferences.put(context, "Yodo1ReportErrorMessage", rest.length() == 0 ? "" : rest.toString());
                    }
                    // Ends the Looper.loop started in the report task, so that thread can finish.
                    Looper.myLooper().quit();
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    YLog.d("[Yodo1ReportErrorHelper] Connect onFailed, what: " + what + ", the response: " + (response == null ? "null" : response.get()));
                    Looper.myLooper().quit();
                }
            }, false);
        }
    }

    static ReportErrorHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Does nothing unless context is non-null, appKey is non-empty, the privacy setting allows
     * reporting and the report switch is on; in those other cases nothing is queued for later.
     */
    public void reportCachedErrors(final Context context, final String appKey) {
        if (context != null && !TextUtils.isEmpty(appKey)) {
            if (!Yodo1Advert.getPrivacy().isReportData()) {
                YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, privacy 'isReportData' is false");
            } else if (!AdvertUtils.isReportErrorEnabled()) {
                YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, the report switch is off");
            } else {
                Runnable task = new Runnable() {
                    public void run() {
                        // Prepares a Looper for this thread before the HTTP call. The task runs on
                        // a thread of its own, because a pooled thread keeps its Looper and a
                        // second prepare on it would throw.
                        Looper.prepare();
                        String pendingMessage = Yodo1SharedPreferences.getString(context, "Yodo1ReportErrorMessage");
                        if (TextUtils.isEmpty(pendingMessage)) {
                            YLog.d("[Yodo1ReportErrorHelper] Stop report ad errors, no cached ad errors.");
                            // Returns before loop, so the thread ends when there is nothing to send.
                            return;
                        } else {
                            // Turns the network type into the label sent as "network"; any value
                            // other than 1, 2 or 3 is labelled net_error.
                            int apnType = Yodo1NetWorkUtils.getAPNType(context);
                            String apn = "net_error";
                            if (apnType == 1) {
                                apn = "wifi";
                            } else if (apnType == 2) {
                                apn = "4g";
                            } else if (apnType == 3) {
                                apn = "2g";
                            }

                            // A failed advertising ID lookup leaves gaId as an empty string, and
                            // the report is still sent.
                            String gaId = "";
                            try {
                                gaId = Yodo1DeviceUtils.getGoogleAdId(context);
                            } catch (Exception e) {
                                YLog.d("[Yodo1ReportErrorHelper] ", e);
                            }
                            JSONObject body = buildReportBody(context, appKey, gaId, apn, pendingMessage);
                            if (body != null) {
                                sendReport(context, body);
                            } else {
                                YLog.d("[Yodo1ReportErrorHelper] Report ad errors failed, request body json object is null");
                                // No request was made, so without this quit the Looper.loop below
                                // would keep the thread waiting with nothing to end it.
                                Looper.myLooper().quit();
                            }

                        }

                        // Runs until the answer to the report quits the loop.
                        Looper.loop();
                    }
                };

                new Thread(task).start();
            }
        }
    }

    /**
     * Logs at once on the caller's thread; the duplicate check, JSON building and storage run
     * later on the executor, in no fixed order relative to the caller.
     */
    public void recordAdError(final Context context, final String advertCode, final int stepType, final int errorCode, final String errorMessage, final AdvertType advertType) {
        YLog.d("[Yodo1ReportErrorHelper] AdvertCode:" + advertCode + ", advertType: " + advertType + ", adErrorCode: " + errorCode + ", adErrorMessage: " + errorMessage);
        Runnable task = new Runnable() {
            public void run() {
                // The key looks like "abc&Video". It is marked as reported before the error is
                // stored, so if storing throws below, that pair is still not recorded again in
                // this process.
                String advertTypeKey = advertCode + "&" + advertType.name();
                if (!reportedErrors.add(advertTypeKey)) {
                    YLog.d("[Yodo1ReportErrorHelper] 当前上报信息中已经包含此异常信息，重复信息将不再保存");
                } else {
                    JSONObject error = new JSONObject();

                    try {
                        error.put("target", advertCode);
                        error.put("time", System.currentTimeMillis());
                        // An advertType outside these five leaves step_id and step_des unset.
                        if (advertType == AdvertType.Interstitial) {
                            error.put("step_id", "requestInterstitialAD");
                            error.put("step_des", "请求插屏广告");
                        } else if (advertType == AdvertType.Video) {
                            error.put("step_id", "requestVideoAD");
                            error.put("step_des", "请求视频广告");
                        } else if (advertType == AdvertType.Banner) {
                            error.put("step_id", "requestBannerAD");
                            error.put("step_des", "展示Banner广告");
                        } else if (advertType == AdvertType.Splash) {
                            error.put("step_id", "requestSplashAD");
                            error.put("step_des", "展示开屏广告");
                        } else if (advertType == AdvertType.Native){
                            error.put("step_id", "requestNativeAD");
                            error.put("step_des", "请求原生广告");
                        }
                        String advice;
                        // Only stepType 6 and 5 set type fields; any other value stores the error
                        // without type_id, type_des or advice_solver.
                        if (stepType == 6) {
                            // Code 0 with a message is reported as type 1003.
                            if (errorCode == 0 && !TextUtils.isEmpty(errorMessage)) {
                                error.put("type_id", "1003");
                                advice = errorMessage;
                            } else if (errorCode != 0 && TextUtils.isEmpty(errorMessage)) {
                                error.put("type_id", errorCode);
                                advice = "广告请求失败";
                            } else {
                                error.put("type_id", errorCode);
                                advice = errorMessage;
                            }
                            error.put("type_des", advice);
                            error.put("advice_solver", "it");
                        } else if (stepType == 5) {
                            error.put("type_id", "1000");
                            error.put("type_des", "缺少参数");
                            error.put("advice_solver", "ops");
                        }
                        // The shared JSONArray is changed from concurrent executor threads, so it is
                        // changed under a lock.
                        synchronized (ReportErrorHelper.class) {
                            String cached = Yodo1SharedPreferences.getString(context, "Yodo1ReportErrorMessage");
                            // When this process has not yet loaded the cache, the errors left by
                            // an earlier run are read first, so the new error is appended to them
                            // instead of replacing them: a cache of 2 errors plus this one writes
                            // 3.
                            if (ReportErrorHelper.pendingErrors.length() == 0 && !TextUtils.isEmpty(cached)) {
                                ReportErrorHelper.pendingErrors = new JSONArray(cached);
                            }
                            ReportErrorHelper.pendingErrors.put(error);
                            // Writes the whole array back on each call, so the preference matches
                            // pendingErrors when this block ends.
                            Yodo1SharedPreferences.put(context, "Yodo1ReportErrorMessage", ReportErrorHelper.pendingErrors.toString());
                        }
                    } catch (Exception e) {
                        YLog.d("[Yodo1ReportErrorHelper] ", e);
                    }
                }
            }
        };
        executor.execute(task);
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates exactly one instance even when threads race.
     */
    private static class SingletonHolder {
        private static final ReportErrorHelper instance = new ReportErrorHelper();
    }
}
