/*
 * Result of one network's initialisation, each outcome tagged with its code.
 */
package com.drateno.advert;

public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int errorCode, int subCode, String msg, String advertCode);
}
