/*
 * Exercises banners across two networks. Tests cover loading, alignment passed on to each adapter,
 * and rotation on a configured switch interval. They also cover how hide, destroy, a repeated show
 * and per-network show caps end that rotation. Adapters are fetched from the test base by code and
 * cast to AdvertAdapterdrateno, so their bannerShown, bannerHidden, bannerRemoved and bannerAlign
 * fields can be read.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.adapter.AdvertAdapterdrateno;
import com.drateno.advert.entity.AdErrorCode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BannerTest extends AdvertTestBase {

    @Test
    public void bannersRotateAfterTheSwitchIntervalUntilHiddenOrDestroyed() throws Exception {
        // A 1000 ms switch interval over two networks. Each rotation step is expected to add one
        // more "shown" to the recorder.
        initialize("{'Platform_BannerAdSwitchInterval':'1000','Platform_BannerAd':[{'advertCode':'drateno'},{'advertCode':'fill'}]}");
        AdvertAdapterdrateno drateno = (AdvertAdapterdrateno) adapters().get("drateno");
        AdvertAdapterdrateno fill = (AdvertAdapterdrateno) adapters().get("fill");
        assertTrue(ads.bannerAdIsLoaded(activity));
        ads.setBannerAlignment(activity, 2);
        // The alignment set on the facade is expected on every banner adapter, not only on the one
        // being shown.
        assertEquals(2, drateno.bannerAlign);
        assertEquals(2, fill.bannerAlign);

        ads.showBannerAd(activity, recorder);
        idle();
        assertEquals(Arrays.asList("shown"), recorder.events);
        assertTrue(drateno.bannerShown && !fill.bannerShown);
        // After 2500 ms, the first show plus rotations at 1000 and 2000 ms give three "shown"
        // events, and fill has been displayed by then.
        idleFor(2500);
        assertEquals(Collections.nCopies(3, "shown"), recorder.events);
        assertTrue(fill.bannerShown);

        ads.hideBannerAd(activity);
        // Another 2000 ms after hiding add no events, so hiding stops the rotation timer.
        idleFor(2000);
        assertEquals(3, recorder.events.size());
        assertTrue(drateno.bannerHidden && fill.bannerHidden);

        ads.showBannerAdByPlacement(activity, "menu", recorder);
        ads.destroyBannerAd(activity);
        // Showing by placement adds one event. Destroying then removes both adapters' banners, and
        // the following 2000 ms add nothing.
        idleFor(2000);
        assertEquals(4, recorder.events.size());
        assertTrue(drateno.bannerRemoved && fill.bannerRemoved);
    }

    @Test
    public void showFailsAfterEveryNetworkFailed() throws Exception {
        initialize("{'Platform_BannerAd':[{'advertCode':'fail'}]}");
        ads.showBannerAd(activity, recorder);
        idle();
        // With the single network failing, the recorder gets exactly one failure carrying the
        // loaded-failed code.
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_LOADED_FAILED), recorder.events);
    }

    @Test
    public void showingAgainDropsTheEarlierRotationsTimer() throws Exception {
        initialize("{'Platform_BannerAdSwitchInterval':'1000','Platform_BannerAd':[{'advertCode':'drateno'},{'advertCode':'fill'}]}");
        ads.showBannerAd(activity, recorder);
        idleFor(500);
        ads.showBannerAd(activity, recorder);
        // The first show's rotation would fire at 1000 ms and the second show's at 1500 ms. Only
        // three events are expected (two shows plus one rotation), so the earlier timer must have
        // been dropped.
        idleFor(1200);
        assertEquals(Collections.nCopies(3, "shown"), recorder.events);
    }

    @Test
    public void rotationEndsWhenEveryBannerReachedItsCap() throws Exception {
        initialize("{'Platform_BannerAdSwitchInterval':'1000','Platform_BannerAd':[{'advertCode':'drateno','maxShowTimes':'1'}]}");
        ads.showBannerAd(activity, recorder);
        // maxShowTimes 1 on the only network: the first show uses up its cap, so the rotation at
        // 1000 ms shows nothing further.
        idleFor(1500);
        assertEquals(Arrays.asList("shown"), recorder.events);
    }
}
