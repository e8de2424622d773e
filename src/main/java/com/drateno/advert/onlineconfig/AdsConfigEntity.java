package com.drateno.advert.onlineconfig;

/**
 * One network in an ad type's online config. Values stay text, as the play lists parse them.
 */
public class AdsConfigEntity {

    private final String advertCode;
    /**
     * Kept as text, so a malformed number fails only where a play list parses it.
     */
    private final String ratio;
    private final String maxShowTimes;

    AdsConfigEntity(String advertCode, String ratio, String maxShowTimes) {
        this.advertCode = advertCode;
        this.ratio = ratio;
        this.maxShowTimes = maxShowTimes;
    }

    public String getAdvertCode() {
        return advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }
}
