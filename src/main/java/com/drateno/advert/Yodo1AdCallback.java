package com.drateno.advert;

/**
 * Show events of one network. Events: 0 closed, 2 clicked, 4 shown, 5 rewarded (completed).
 */
public interface Yodo1AdCallback {

    /**
     * Adapter exceptions come here as code 2 for native, 11 for splash and video.
     */
    void onAdError(int errorCode, String errorMsg, String advertCode);

    void onEvent(int event, String advertCode);
}
