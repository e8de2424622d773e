/*
 * Game-facing native ad events: shown, failed with a reason, clicked, closed.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {

    void onNativeShow();

    void onNativeShowFailed(AdErrorCode errorCode);

    void onNativeClicked();

    void onNativeClosed();
}
