/*
 * Tests splash ads. These keep per-network show counts in shared preferences under each advert
 * code, and a total under Platform_SplashAdShowAllTimes. Tests seed those counts, call
 * prepareSplashAd and then showSplashAd, and check which count went up. This shows how ratios pick
 * the network and from which launch splashes start.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.entity.AdErrorCode;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Arrays;

import org.junit.Test;

public class SplashTest extends AdvertTestBase {

    @Test
    public void prepareAndShowSplashAdCountsTheShow() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        ads.prepareSplashAd(activity);
        assertTrue(ads.showSplashAd(activity, recorder));
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        // One completed show raises both the network's count and the total from 0 to 1.
        assertEquals(1, Yodo1SharedPreferences.getInt(activity, "drateno"));
        assertEquals(1, Yodo1SharedPreferences.getInt(activity, "Platform_SplashAdShowAllTimes"));
    }

    @Test
    public void splashesStartAtTheConfiguredLaunch() throws Exception {
        initialize("{'Platform_SplashAdShowFirstTimes':'2','Platform_SplashAd':[{'advertCode':'drateno'}]}");
        ads.prepareSplashAd(activity);
        assertFalse(ads.showSplashAd(activity, recorder));
        // With Platform_SplashAdShowFirstTimes 2, a show after the first prepare is refused with
        // the no-adlist code.
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_NO_ADLIST), recorder.events);
        ads.prepareSplashAd(activity);
        // After a second prepare, the same show is accepted.
        assertTrue(ads.showSplashAd(activity, recorder));
    }

    @Test
    public void networksBelowTheirShareComeFirstAndFailuresFallBack() throws Exception {
        Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", 4);
        Yodo1SharedPreferences.put(activity, "drateno", 3);
        Yodo1SharedPreferences.put(activity, "fill", 1);
        // Seeded: 4 shows in total, 3 by drateno and 1 by fill, whose ratio is 2. fill's count
        // rises from 1 to 2 while drateno stays at 3, and the failing network in between adds no
        // count.
        initialize("{'Platform_SplashAd':[{'advertCode':'drateno'},{'advertCode':'fail'},{'advertCode':'fill','ratio':'2'}]}");
        ads.prepareSplashAd(activity);
        ads.showSplashAd(activity, recorder);
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        assertEquals(2, Yodo1SharedPreferences.getInt(activity, "fill"));
        assertEquals(3, Yodo1SharedPreferences.getInt(activity, "drateno"));
    }

    @Test
    public void fractionalRatiosCountAndMinusOneTakesNoShare() throws Exception {
        Yodo1SharedPreferences.put(activity, "Platform_SplashAdShowAllTimes", 2);
        Yodo1SharedPreferences.put(activity, "drateno", 1);
        // drateno's ratio of -1 gives it no share despite its earlier show. fill's 0.5 still
        // counts, so fill serves and its count goes to 1.
        initialize("{'Platform_SplashAd':[{'advertCode':'drateno','ratio':'-1'},{'advertCode':'fill','ratio':'0.5'}]}");
        ads.prepareSplashAd(activity);
        ads.showSplashAd(activity, recorder);
        idle();
        assertEquals(1, Yodo1SharedPreferences.getInt(activity, "fill"));
    }
}
