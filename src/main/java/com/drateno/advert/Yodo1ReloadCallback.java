/*
 * Outcome of one network's reload; failures carry a mode and a code.
 */
package com.drateno.advert;

public interface Yodo1ReloadCallback {

    void onReloadFailed(int errorMode, int errorCode, String errorMsg, String advertCode);

    void onReloadSuccess(String advertCode);
}
