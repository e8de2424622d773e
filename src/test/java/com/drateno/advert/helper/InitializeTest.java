/*
 * Covers initialization: which adapters are built from the configured advert codes, and the
 * conditions that stop start-up (no config, a simplified-Chinese-only limit, a bundle id
 * mismatch). It also covers the test-mode and debug-mode switches read from manifest metadata.
 * Each test seeds config or metadata, initializes, and checks the adapter code set, loaded state,
 * toasts and captured logs. A stopped start is recognised by assertStopped.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.drateno.advert.entity.AdErrorCode;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InitializeTest extends AdvertTestBase {

    @Test
    public void initializeMakesAdaptersInitialisesSdksAndLoadsAds() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");

        // Comparing against a TreeSet makes the check independent of the order in which adapters
        // were created.
        assertEquals(new TreeSet<>(Collections.singleton("drateno")), adapterCodes());
        assertTrue(ads.interstitialAdIsLoaded(activity));
        assertTrue(ads.videoAdIsLoaded(activity));
        assertTrue(ads.nativeAdIsLoaded(activity));
        assertTrue(ads.bannerAdIsLoaded(activity));
        assertTrue(logs("Yodo1Analytics").contains("initSDK " + APP_KEY));
        assertTrue(logs("Yodo1Sensor").contains("track adRequest"));
    }

    /**
     * Shared check for an aborted start: no adapters exist, and an interstitial show fails during
     * the call with the no-adlist code, with no idle needed.
     */
    private void assertStopped() {
        assertTrue(adapterCodes().isEmpty());
        ads.showInterstitialAd(activity, "default", recorder);
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_NO_ADLIST), recorder.events);
    }

    @Test
    public void initializeStopsWithoutConfig() {
        // The facade is called directly with no config string. The sensor is expected to log a
        // "fail" result for the start.
        ads.initialize(activity, APP_KEY);
        idle();
        assertTrue(logs("Yodo1Sensor").contains("\"result\":\"fail\""));
        assertStopped();
    }

    @Test
    public void initializeStopsOutsideSimplifiedChineseWhenLimitedToIt() throws Exception {
        // The activity keeps its existing locale, which is not simplified Chinese, so the "on"
        // limit stops the start.
        initialize("{'Platform_OnlySimplifiedChinese':'on'," + everyType("[{'advertCode':'drateno'}]") + "}");
        assertStopped();
    }

    @Test
    public void initializeGoesOnForSimplifiedChineseWhenLimitedToIt() throws Exception {
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        // Switching the activity's resource configuration to simplified Chinese before initialize
        // lets the same limit pass.
        activity.getResources().updateConfiguration(configuration, null);
        initialize("{'Platform_OnlySimplifiedChinese':'on'," + everyType("[{'advertCode':'drateno'}]") + "}");
        assertEquals(new TreeSet<>(Collections.singleton("drateno")), adapterCodes());
    }

    @Test
    public void initializeStopsOnBundleIdMismatch() throws Exception {
        initialize("{'Platform_BundleId':'com.other.game'," + everyType("[{'advertCode':'drateno'}]") + "}");
        // The toast text must match exactly, including its full-width comma, before assertStopped
        // confirms that nothing was built.
        assertEquals("Your applicationId is wrong，please check it", ShadowToast.getTextOfLatestToast());
        assertStopped();
    }

    @Test
    public void factoryGathersCodesFromEveryType() throws Exception {
        // Each type lists a different code, splash included, and all four are expected to become
        // adapters.
        initialize("{'Platform_InterstitialAd':[{'advertCode':'fill'}],'Platform_VideoAd':[{'advertCode':'skip'}],"
                + "'Platform_BannerAd':[{'advertCode':'fail'}],'Platform_SplashAd':[{'advertCode':'drateno'}]}");
        assertEquals(new TreeSet<>(Arrays.asList("drateno", "fail", "fill", "skip")), adapterCodes());
    }

    @Test
    public void factoryDropsDuplicatesAndSkipsWhatIsNoAdapter() throws Exception {
        // fill is listed under two types, and two codes are not adapters. A single fill adapter is
        // kept, the other codes are skipped, and the interstitial list still shows through fill.
        initialize("{'Platform_InterstitialAd':[{'advertCode':'fill'},{'advertCode':'notadapter'},{'advertCode':'missing'}],"
                + "'Platform_VideoAd':[{'advertCode':'fill'}]}");
        assertEquals(new TreeSet<>(Collections.singleton("fill")), adapterCodes());
        assertEquals(1, adapters().size());
        ads.showInterstitialAd(activity, "default", recorder);
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
    }

    @Test
    public void testModeReplacesTheListsWithTestAds() throws Exception {
        metaData("DRATENO_TEST_MODULE", "true");
        initialize("{" + everyType("[{'advertCode':'fill'}]") + "}");
        // With test mode on, the configured fill lists are replaced, so only drateno is built. The
        // show then logs drateno as its AdvertCode.
        assertEquals(new TreeSet<>(Collections.singleton("drateno")), adapterCodes());
        ads.showInterstitialAd(activity, "default", recorder);
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        assertTrue(logs("Yodo1Analytics").contains("AdvertCode=drateno"));
    }

    @Test
    public void testModeKeepsTheConfigWhenTestAdsAreOff() throws Exception {
        metaData("DRATENO_TEST_MODULE", "true");
        // Platform_TestAd off keeps the configured fill list even though test mode is on in
        // metadata.
        initialize("{'Platform_TestAd':'off'," + everyType("[{'advertCode':'fill'}]") + "}");
        assertEquals(new TreeSet<>(Collections.singleton("fill")), adapterCodes());
        assertTrue(ads.interstitialAdIsLoaded(activity));
    }

    @Test
    public void debugModeOpensOnThePaChannelInTestMode() throws Exception {
        metaData("DRATENO_TEST_MODULE", "true");
        // Debug mode needs both test mode and the PA channel. It is signalled by a toast and a
        // play-list line under the YLog tag.
        metaData("DRATENO_CHANNEL_CODE", "PA");
        initialize("{}");
        assertEquals("Drateno Ad debug mode is open", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("YLog").contains("[Yodo1AdvertHelper] Initialize play list..."));
    }

    @Test
    public void debugModeStaysClosedOnOtherChannels() throws Exception {
        metaData("DRATENO_TEST_MODULE", "true");
        metaData("DRATENO_CHANNEL_CODE", "GP");
        initialize("{}");
        // The same test-mode setting on the GP channel must leave that play-list line out of the
        // log.
        assertFalse(logs("YLog").contains("[Yodo1AdvertHelper] Initialize play list..."));
    }
}
