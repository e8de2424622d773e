package com.drateno.advert.adapter;

/** A second network that fills like the test-ads one, under its own code. */
public class AdvertAdapterfill extends AdvertAdapterdrateno {

    @Override
    public String getAdvertCode() {
        // A distinct code keeps it a separate entry in the lower-case keyed adapter map.
        return "fill";
    }
}
