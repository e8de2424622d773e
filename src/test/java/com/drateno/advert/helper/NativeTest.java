/*
 * Tests native ads: a show stays up until removeNativeAd closes it, after which the ad is loaded
 * again. A failing first network falls back to drateno.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NativeTest extends AdvertTestBase {

    @Test
    public void showNativeAdShowsUntilRemovedAndLoadsAgain() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        assertTrue(ads.nativeAdIsLoaded(activity));

        assertTrue(ads.showNativeAd(activity, "default", 0, 0, 320, 240, recorder));
        idle();
        assertEquals(Arrays.asList("shown"), recorder.events);
        // Unlike an interstitial, no close arrives on its own, and the ad stays unloaded until it
        // is removed.
        assertFalse(ads.nativeAdIsLoaded(activity));

        ads.removeNativeAd(activity);
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        assertTrue(ads.nativeAdIsLoaded(activity));
    }

    @Test
    public void aNetworkThatThrowsFallsBackToTheNext() throws Exception {
        initialize("{'Platform_NativeAd':[{'advertCode':'fail'},{'advertCode':'drateno'}]}");
        ads.showNativeAd(activity, "default", 0, 0, 320, 240, recorder);
        idle();
        // A single "shown" and no failure event: the fail network is passed over without reporting
        // to the recorder.
        assertEquals(Arrays.asList("shown"), recorder.events);
    }
}
