package com.drateno.advert.rewardgame;

import com.drateno.advert.callback.VideoCallback;

import org.json.JSONObject;

/**
 * Told when a rewarded video closes, with whether it finished, its impression data and the
 * game's video callback.
 */
public interface RewardGameListener {

    /**
     * Receives the game's own VideoCallback together with the close result.
     */
    void onVideoClosed(boolean isFinished, JSONObject reportData, VideoCallback callback);
}
