// Stand-in for the online config module's callback, which no registry serves.
package com.drateno.onlineconfig;

public interface Yodo1OnlineConfigListener {

    /**
     * code 0 with the config text on success, code 1 with a null response on failure.
     */
    void getDataFinish(int code, String response);
}
