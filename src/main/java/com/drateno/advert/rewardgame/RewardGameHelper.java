/*
 * Opens the reward game page for the game. When RewardGameManager holds a URL from the online
 * config, the page is loaded in a WebView inside a dialog. Show is reported at once, and close
 * when the dialog is dismissed. Otherwise ADVERT_ERROR_LOADED_FAILED is reported and nothing is
 * opened.
 */
package com.drateno.advert.rewardgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.core.R;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.sdk.kit.YLog;

/**
 * Shows the reward game page in a full-window dialog.
 */
public class RewardGameHelper {

    private static final RewardGameHelper instance = new RewardGameHelper();

    private RewardGameHelper() {
    }

    public static RewardGameHelper getInstance() {
        return instance;
    }

    public void showRewardGame(Activity activity, final RewardGameCallback callback) {
        RewardGameManager manager = RewardGameManager.getInstance();
        // isReady stays false until RewardGameManager.init has read a non-empty URL from the
        // config.
        if (!manager.isReady()) {
            YLog.v("[RewardGameHelper] Show reward game failed, it is not ready.");
            callback.onRewardGameShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            return;
        }
        WebView webView = new WebView(activity);
        webView.loadUrl(manager.getUrl());
        Dialog dialog = new Dialog(activity, R.style.RewardGameDialog);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onRewardGameClosed();
            }
        });
        dialog.show();
        // Reported right after the dialog is shown, not when the page has finished loading.
        callback.onRewardGameShow();
    }
}
