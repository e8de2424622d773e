package com.drateno.advert.rewardgame;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

/**
 * The reward game is a web page whose address the online config gives as "Platform_RewardGameUrl";
 * it is ready once that address is known.
 */
public class RewardGameManager {

    private static final RewardGameManager instance = new RewardGameManager();

    private String url;

    private RewardGameManager() {
    }

    public static RewardGameManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Read only here, so a changed config value takes effect at the next init call.
        url = Yodo1OnlineConfig.getInstance().getConfigParam("Platform_RewardGameUrl", "");
        YLog.d("[RewardGameManager] reward game url: " + url);
    }

    public boolean isReady() {
        // A null URL before init and an empty config value both count as not ready.
        return !TextUtils.isEmpty(url);
    }

    String getUrl() {
        return url;
    }
}
