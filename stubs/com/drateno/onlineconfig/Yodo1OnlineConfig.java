// Stand-in for the online config module, which no registry serves. The real config server can't
// be had, so the config is read from a local JSON file whose path is the system property
// "drateno.onlineconfig.file".
package com.drateno.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.sdk.kit.YLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public class Yodo1OnlineConfig {

    private static final String FILE_PROPERTY = "drateno.onlineconfig.file";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = 1;

    private static final Yodo1OnlineConfig INSTANCE = new Yodo1OnlineConfig();

    private volatile JSONObject config;

    private Yodo1OnlineConfig() {

    }

    public static Yodo1OnlineConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs: the local file is tied to neither the context nor the app key.
     */
    public void init(Context context, String appKey) {
        YLog.d("[Yodo1OnlineConfig] init, appKey: " + appKey);
    }

    /**
     * Reads and parses the file on the calling thread, then answers the listener on the main
     * thread. On failure the held config is cleared.
     */
    public void getOnlineConfig(final Yodo1OnlineConfigListener listener) {
        String text = null;
        JSONObject parsed = null;
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            YLog.d("[Yodo1OnlineConfig] No config file, the property " + FILE_PROPERTY + " is unset");
        } else {
            try {
                text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                parsed = new JSONObject(text);
            } catch (Exception e) {
                YLog.d("[Yodo1OnlineConfig] Read config file failed: " + path + ", " + e.getMessage());
                parsed = null;
            }
        }

        config = parsed;
        final int code = parsed == null ? CODE_FAILED : CODE_SUCCESS;
        final String response = parsed == null ? null : text;
        YLog.d("[Yodo1OnlineConfig] getOnlineConfig finished, code: " + code);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getDataFinish(code, response);
            }
        });
    }

    /**
     * The value as text (a nested array or object comes back as its JSON text), or the default
     * when the key is absent or no config is held.
     */
    public String getConfigParam(String key, String defaultValue) {
        JSONObject current = config;
        if (current == null || key == null || !current.has(key)) {
            return defaultValue;
        }
        return current.optString(key, defaultValue);
    }

    /**
     * The held config's "reportFields" array, or null when absent or not an array.
     */
    public JSONArray getReportFields() {
        JSONObject current = config;
        if (current == null) {
            return null;
        }
        return current.optJSONArray("reportFields");
    }
}
