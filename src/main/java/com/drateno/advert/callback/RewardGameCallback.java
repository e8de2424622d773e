/*
 * Game-facing reward game events; unlike the other types it has no click.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface RewardGameCallback {

    void onRewardGameShow();

    void onRewardGameShowFailed(AdErrorCode errorCode);

    void onRewardGameClosed();
}
