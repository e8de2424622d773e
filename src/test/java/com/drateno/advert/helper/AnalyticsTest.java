/*
 * Checks that privacy choices, analytics switches and ad lifecycle events reach the analytics and
 * sensor logs, which the test base captures per tag. Each test sets state through the ads facade
 * or ReflectionMethodManager, then runs initialization or a show. It then searches the captured
 * log text for the expected call lines and key=value fields. The event helper pulls a single
 * logged event line out by its prefix, so field checks cannot match text that belongs to other
 * events.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.analytics.ReflectionMethodManager;
import com.drateno.sdk.kit.Yodo1Privacy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class AnalyticsTest extends AdvertTestBase {

    /** The logged line of that event, from its name to the end of the line. */
    private static String event(String tag, String prefix) {
        // Quoting the prefix makes its spaces and any regex characters literal. The trailing '.*'
        // stops at a newline, so find returns only the first matching line, from the prefix to the
        // end of that line.
        Matcher matcher = Pattern.compile(Pattern.quote(prefix) + ".*").matcher(logs(tag));
        // An empty result on no match makes the caller's contains checks fail instead of throwing.
        return matcher.find() ? matcher.group() : "";
    }

    @Test
    public void privacyAndConsentReachTheAnalyticsCore() throws Exception {
        Yodo1Privacy privacy = new Yodo1Privacy();
        privacy.setHasUserConsent(true);
        privacy.setDoNotSell(true);
        ads.setPrivacy(privacy);
        initialize("{}");
        String core = logs("Yodo1Analytics");
        // The four calls must appear as consecutive lines in this order: consent true, the
        // under-age flag this test never set as false, do-not-sell true, then initSDK with the app
        // key.
        assertTrue(core.contains("setUserConsent true\nsetTagForUnderAgeOfConsent false\nsetDoNotSell true\ninitSDK " + APP_KEY));

        // These setters run after initialization, so each one produces an onCustomEvent line. In
        // the last test, the same call made before initialize reaches only the sensor.
        ads.setAnalyticsFlag(true);
        ads.setAnalyticsOption(false);
        ads.setAnalyticsSwitch(true);
        // The expected results Yes, No and Yes line up with the true, false and true passed to the
        // three setters above.
        assertTrue(event("Yodo1Analytics", "onCustomEvent setGDPR").contains("result=Yes"));
        assertTrue(event("Yodo1Analytics", "onCustomEvent setCCPA").contains("result=No"));
        assertTrue(event("Yodo1Analytics", "onCustomEvent setCOPPA").contains("result=Yes"));
    }

    @Test
    public void impressionsAreGatheredAndSentOnClose() throws Exception {
        // A single drateno entry for every ad type, so the interstitial below can only come from
        // drateno.
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        ads.showInterstitialAd(activity, "default", recorder);
        idle();
        String impression = event("Yodo1Analytics", "onCustomEvent adImpression");
        // The placement is logged with an INTER suffix, so "default" is expected as
        // "defaultINTER".
        for (String field : new String[] {"adResult=success", "adClick=false", "adComplete=true", "adClose=true",
                "adNetwork=drateno", "adType=interstitialAd", "adPlacement=defaultINTER", "adNetworkVersion=1.0.0"}) {
            // The field is passed as the assertion message, so a failure names the field that is
            // missing.
            assertTrue(field, impression.contains(field));
        }
        assertTrue(logs("Yodo1Sensor").contains("track adImpression"));
        // The Appsflyer event uses its own wording: Result=close instead of adClose=true, and
        // Type=interstitial instead of interstitialAd.
        String appsflyer = event("Yodo1Analytics", "onCustomEventAppsflyer Ad_Monetized");
        assertTrue(appsflyer.contains("Result=close") && appsflyer.contains("Type=interstitial"));
    }

    @Test
    public void coreEventsCarryFixedAndOnlineReportFields() throws Exception {
        metaData("DRATENO_CHANNEL_CODE", "GP");
        // The third report field has a value but no key, and it must not stop the two keyed fields
        // from being logged. gameBundleId is expected with its configured value.
        initialize("{'reportFields':[{'key':'abTest','value':'b'},{'key':'gameBundleId','value':'from-config'},{'value':'no key'}]}");
        String event = event("Yodo1Analytics", "onCustomEvent onlineParameter");
        for (String field : new String[] {"result=success", "gameKey=" + APP_KEY, "publishChannelCode=GP", "abTest=b", "gameBundleId=from-config"}) {
            assertTrue(field, event.contains(field));
        }
    }

    @Test
    public void appStartupAndQuitReachTheSensor() {
        ReflectionMethodManager.trackAppStartup();
        ReflectionMethodManager.trackAppQuit();
        // Startup and quit must be logged as adjacent lines, in the order they were called.
        assertTrue(logs("Yodo1Sensor").contains("trackAppStartup\ntrackAppQuit"));
    }

    @Test
    public void coreEventsAreDroppedBeforeTheCoreStarts() throws Exception {
        ads.setAnalyticsFlag(true);
        // Before any initialize, the flag setter still tracks setGDPR on the sensor, while the
        // core log gets no setGDPR line at all.
        assertTrue(logs("Yodo1Sensor").contains("track setGDPR"));
        assertFalse(logs("Yodo1Analytics").contains("setGDPR"));
    }
}
