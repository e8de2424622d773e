/*
 * Each game-facing type has a Platform_ counterpart in Yodo1OnlineConfigAgent.AdvertType.
 */
package com.drateno.advert.entity;

public enum AdvertType {
    Interstitial,
    Video,
    Banner,
    Splash,
    Native
}
