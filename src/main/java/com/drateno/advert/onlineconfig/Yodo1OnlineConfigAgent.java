package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads which networks serve each ad type. The online config holds, under the type's name, an
 * array such as [{"advertCode":"drateno","ratio":"3","maxShowTimes":"-1"}]; a missing ratio is
 * "1" and a missing maxShowTimes is "-1" (no cap).
 */
public class Yodo1OnlineConfigAgent {

    /**
     * The names are also the config keys read, so renaming a constant changes which key is looked
     * up.
     */
    public enum AdvertType {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_BannerAd,
        Platform_NativeAd,
        Platform_SplashAd
    }

    /**
     * A new list on every call, in config order, so callers may remove entries from it.
     */
    public static List<AdsConfigEntity> getAdsControl(AdvertType advertType) {
        List<AdsConfigEntity> list = new ArrayList<>();
        // An absent key and an empty value both give an empty list.
        String value = Yodo1OnlineConfig.getInstance().getConfigParam(advertType.name(), "");
        if (value == null || value.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // advertCode is required: an item without it throws JSONException, which empties
                // the whole list.
                list.add(new AdsConfigEntity(item.getString("advertCode"), item.optString("ratio", "1"), item.optString("maxShowTimes", "-1")));
            }
        } catch (JSONException e) {
            YLog.d("[Yodo1OnlineConfigAgent] " + advertType + " config can't be parsed: " + value, e);
            // One bad item discards every entry, so callers never see a partial list.
            list.clear();
        }
        return list;
    }
}
