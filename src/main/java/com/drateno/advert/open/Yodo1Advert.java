package com.drateno.advert.open;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * The library's open settings.
 */
public class Yodo1Advert {

    /** Whether rewarded videos are loaded when the device is not on Wi-Fi. */
    public static boolean loadAdForTypeMobile = true;

    /** The privacy set through AdvertHelper.setPrivacy, one for the whole library. */
    public static Yodo1Privacy getPrivacy() {
        // Goes through AdvertHelper.getInstance(), so it follows that singleton's current state.
        return AdvertHelper.getInstance().getPrivacy();
    }
}
