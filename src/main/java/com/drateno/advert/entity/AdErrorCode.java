package com.drateno.advert.entity;

/**
 * Why a show request failed, as the game's on...ShowFailed callbacks receive it.
 */
public enum AdErrorCode {
    /** Every network in the play list failed to show. */
    ADVERT_ERROR_LOADED_FAILED,
    /** The placement may not show this ad type. */
    ADVERT_ERROR_INVALID_PLACEMENT,
    /** No network connection. */
    ADVERT_ERROR_NETWORK,
    /** The play list is empty. */
    ADVERT_ERROR_NO_ADLIST,
    /** The minimum interval since the last show has not passed. */
    ADVERT_ERROR_MISS_INTERVAL
}
