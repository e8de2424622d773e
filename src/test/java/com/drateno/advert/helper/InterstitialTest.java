/*
 * Tests interstitial shows: success followed by a reload, fallback across networks, and refusals
 * for an off placement, a missing network and an unexpired interval. It also tests the order in
 * which ratios and show caps pick networks. The recorder only sees shown, closed or failed.
 * closedNetworks therefore reads which network served each show from the Appsflyer Ad_Monetized
 * log lines.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.entity.AdErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class InterstitialTest extends AdvertTestBase {

    /** The networks whose interstitials closed, in order, as the Appsflyer events name them. */
    private static List<String> closedNetworks() {
        List<String> codes = new ArrayList<>();
        // Group 1 captures the word characters after AdvertCode=. find walks every matching line,
        // so the list keeps log order with one entry per monetized event.
        Matcher matcher = Pattern.compile("onCustomEventAppsflyer Ad_Monetized .*AdvertCode=(\\w+)").matcher(logs("Yodo1Analytics"));
        while (matcher.find()) {
            codes.add(matcher.group(1));
        }
        return codes;
    }

    @Test
    public void showInterstitialAdShowsClosesAndLoadsAgain() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        assertTrue(ads.interstitialAdIsLoaded(activity));

        assertTrue(ads.showInterstitialAd(activity, "default", recorder));
        // Right after the show call the ad counts as used. The reload is only visible once idle
        // has run.
        assertFalse(ads.interstitialAdIsLoaded(activity));
        idle();

        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        assertTrue(ads.interstitialAdIsLoaded(activity));
    }

    @Test
    public void showFallsBackToTheNextNetwork() throws Exception {
        initialize("{'Platform_InterstitialAd':[{'advertCode':'fail'},{'advertCode':'fill'}]}");
        ads.showInterstitialAd(activity, "default", recorder);
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
        // Only fill reaches the Appsflyer log, so the failed first network leaves no monetized
        // event.
        assertEquals(Arrays.asList("fill"), closedNetworks());
    }

    @Test
    public void showFailsAfterTheLastNetwork() throws Exception {
        initialize("{'Platform_InterstitialAd':[{'advertCode':'fail'}]}");
        ads.showInterstitialAd(activity, "default", recorder);
        // No idle is needed: with the only network failing, the failure is reported during the
        // show call itself.
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_LOADED_FAILED), recorder.events);
    }

    @Test
    public void showIsRefusedForAPlacementThatIsOff() throws Exception {
        initialize("{'Platform_InterstitialAd_menu':'off'," + everyType("[{'advertCode':'drateno'}]") + "}");
        assertFalse(ads.showInterstitialAd(activity, "menu", recorder));
        assertTrue(ads.showInterstitialAd(activity, "default", recorder));
        // Only the refused "menu" show's failure is recorded. The accepted "default" show's shown
        // and closed events have not been delivered, because no idle follows.
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_INVALID_PLACEMENT), recorder.events);
    }

    @Test
    public void showIsRefusedWithoutNetwork() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        // With the network set to -1, the show returns false and reports the network error code.
        network(-1);
        assertFalse(ads.showInterstitialAd(activity, "default", recorder));
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_NETWORK), recorder.events);
    }

    @Test
    public void showIsRefusedUntilTheIntervalHasPassed() throws Exception {
        // With a 60000 ms interval, a second show right after the first has closed is refused with
        // the miss-interval code.
        initialize("{'Platform_InterstitialAdInterval':'60000'," + everyType("[{'advertCode':'drateno'}]") + "}");
        ads.showInterstitialAd(activity, "default", recorder);
        idle();
        assertFalse(ads.showInterstitialAd(activity, "default", recorder));
        assertEquals(Arrays.asList("shown", "closed", "failed " + AdErrorCode.ADVERT_ERROR_MISS_INTERVAL), recorder.events);
    }

    @Test
    public void playListFollowsRatiosAndMaxShowTimesAfterEachShow() throws Exception {
        // fill has ratio 3 but maxShowTimes 1, so it serves a single show. The other three of the
        // four shows go to drateno, giving drateno, fill, drateno, drateno.
        initialize("{'Platform_InterstitialAd':[{'advertCode':'drateno','ratio':'1'},{'advertCode':'fill','ratio':'3','maxShowTimes':'1'}]}");
        for (int i = 0; i < 4; i++) {
            ads.showInterstitialAd(activity, "default", recorder);
            idle();
        }
        assertEquals(Arrays.asList("drateno", "fill", "drateno", "drateno"), closedNetworks());
    }

    @Test
    public void anEmptyRatioTakesNoShare() throws Exception {
        // An empty ratio must still parse. The two shows are expected to go to drateno and then to
        // fill.
        initialize("{'Platform_InterstitialAd':[{'advertCode':'drateno','ratio':''},{'advertCode':'fill'}]}");
        for (int i = 0; i < 2; i++) {
            ads.showInterstitialAd(activity, "default", recorder);
            idle();
        }
        assertEquals(Arrays.asList("drateno", "fill"), closedNetworks());
    }
}
