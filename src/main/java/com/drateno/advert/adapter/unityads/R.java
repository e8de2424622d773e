package com.drateno.advert.adapter.unityads;

public final class R {
    private R() {
    }
}
