/*
 * Tests the error reporter: recording ad errors into the Yodo1ReportErrorMessage
 * shared-preferences cache, and posting that cache to a local FeedbackServer. It also checks
 * de-duplication, type and advice fields, and the privacy and switch rules. The server is started
 * on port 0 before each test and stopped after it, and its received queue holds each posted body.
 * Recording runs on pool threads, so tests wait on cachedErrors before reporting. loadConfig
 * refetches the online config so that URL and switch changes apply.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.drateno.advert.entity.AdvertType;
import com.drateno.feedback.FeedbackServer;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportErrorTest extends AdvertTestBase {

    private FeedbackServer server;
    private final ReportErrorHelper reports = ReportErrorHelper.getInstance();

    @Before
    public void startServer() throws Exception {
        server = FeedbackServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void loadConfig(String json) throws Exception {
        config(json);
        // Fetching the online config after config(json) makes the new report URL and switch
        // visible before the next report call.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(null);
    }

    /** The cached errors once there are that many; recording runs on pool threads. */
    private JSONArray cachedErrors(int count) throws Exception {
        JSONArray errors = new JSONArray();
        // Polls every 50 ms for up to 100 rounds, about five seconds. If time runs out, the last
        // read is returned even when it has fewer than count entries.
        for (int i = 0; i < 100 && errors.length() < count; i++) {
            Thread.sleep(50);
            String cached = Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage");
            // An empty cached string is treated as no errors rather than parsed as JSON.
            errors = cached.isEmpty() ? new JSONArray() : new JSONArray(cached);
        }
        return errors;
    }

    @Test
    public void recordedErrorsArePostedToTheFeedbackServer() throws Exception {
        loadConfig("{'Platform_ReportErrorUrl':'" + server.url() + "'}");
        reports.recordAdError(activity, "fail", 6, 0, "no fill", AdvertType.Interstitial);
        cachedErrors(1);
        reports.reportCachedErrors(activity, APP_KEY);

        // Waits up to ten seconds for one posted body.
        JSONObject body = new JSONObject(server.received.poll(10, TimeUnit.SECONDS));
        assertEquals("client_ad", body.getString("record"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(APP_KEY, data.getString("game_appkey"));
        assertEquals("wifi", data.getString("network"));
        JSONObject error = data.getJSONArray("error").getJSONObject(0);
        assertEquals("fail", error.getString("target"));
        // An interstitial error is reported under the step id requestInterstitialAD.
        assertEquals("requestInterstitialAD", error.getString("step_id"));
        String cached = "sent";
        // The loop starts from a non-empty value and polls until the cache reads empty. A
        // successful post is expected to clear the cache to "".
        for (int i = 0; i < 100 && !cached.isEmpty(); i++) {
            Thread.sleep(50);
            cached = Yodo1SharedPreferences.getString(activity, "Yodo1ReportErrorMessage");
        }
        assertEquals("", cached);
    }

    @Test
    public void errorsAreKeptOncePerNetworkAndTypeWithTheirTypeAndAdvice() throws Exception {
        // One row per ad type, in cache order: step id, type id, type description and advice. A
        // null means the key is absent.
        String[][] expected = {
                {"requestInterstitialAD", "1003", "timeout", "it"},
                {"requestVideoAD", "3", "广告请求失败", "it"},
                {"requestBannerAD", "1000", "缺少参数", "ops"},
                {"requestSplashAD", "4", "boom", "it"},
                {"requestNativeAD", null, null, null}};
        // Code 0 with the message "timeout" is stored as type 1003 with the description "timeout".
        reports.recordAdError(activity, "x", 6, 0, "timeout", AdvertType.Interstitial);
        cachedErrors(1);
        // Same network and type as the first record, so it is not kept. Entry one still shows 1003
        // and "timeout", and the count stays at one until the video record.
        reports.recordAdError(activity, "x", 6, 9, "again", AdvertType.Interstitial);
        // Code 3 with an empty message is stored as type 3 with a fixed description in place of
        // the empty message.
        reports.recordAdError(activity, "x", 6, 3, "", AdvertType.Video);
        cachedErrors(2);
        // A first argument of 5 with code 0 gives type 1000 and advice "ops", where the other
        // typed rows get "it".
        reports.recordAdError(activity, "x", 5, 0, "", AdvertType.Banner);
        // Each cachedErrors wait lets the previous record be stored before the next starts, which
        // fixes the cache order that the rows below check.
        cachedErrors(3);
        reports.recordAdError(activity, "x", 6, 4, "boom", AdvertType.Splash);
        cachedErrors(4);
        // A first argument of 1 keeps the native entry but with no type id, description or advice.
        reports.recordAdError(activity, "x", 1, 2, "m", AdvertType.Native);

        JSONArray errors = cachedErrors(5);
        assertEquals(5, errors.length());
        for (int i = 0; i < expected.length; i++) {
            JSONObject error = errors.getJSONObject(i);
            assertEquals(expected[i][0], error.getString("step_id"));
            assertEquals(expected[i][1], error.has("type_id") ? error.getString("type_id") : null);
            assertEquals(expected[i][2], error.has("type_des") ? error.getString("type_des") : null);
            assertEquals(expected[i][3], error.has("advice_solver") ? error.getString("advice_solver") : null);
        }
    }

    @Test
    public void reportsAreHeldBackByPrivacyOrTheSwitch() throws Exception {
        // An entry is cached before any report, so each held-back report below would have had
        // something to send.
        Yodo1SharedPreferences.put(activity, "Yodo1ReportErrorMessage", "[{'target':'x'}]".replace('\'', '"'));
        Yodo1Privacy privacy = new Yodo1Privacy();
        privacy.setReportData(false);
        ads.setPrivacy(privacy);
        loadConfig("{'Platform_ReportErrorUrl':'" + server.url() + "'}");
        // Privacy with report data off holds back this report.
        reports.reportCachedErrors(activity, APP_KEY);
        ads.setPrivacy(new Yodo1Privacy());
        loadConfig("{'Platform_ReportError':'off','Platform_ReportErrorUrl':'" + server.url() + "'}");
        // Privacy is back to a fresh Yodo1Privacy, but the switch being off holds this report
        // back. One quiet second on the server covers both held reports.
        reports.reportCachedErrors(activity, APP_KEY);
        assertNull(server.received.poll(1, TimeUnit.SECONDS));

        loadConfig("{'Platform_ReportErrorUrl':'" + server.url() + "'}");
        // With the switch no longer off, the same cached entry is posted.
        reports.reportCachedErrors(activity, APP_KEY);
        assertFalse(server.received.poll(10, TimeUnit.SECONDS).isEmpty());
    }

    @Test
    public void aReportAfterOneWithNothingCachedIsStillSent() throws Exception {
        loadConfig("{'Platform_ReportErrorUrl':'" + server.url() + "'}");
        reports.reportCachedErrors(activity, APP_KEY);
        // The 200 ms pause lets the empty report finish before the error is recorded. The report
        // after it must still be posted.
        Thread.sleep(200);
        reports.recordAdError(activity, "fail", 6, 0, "no fill", AdvertType.Interstitial);
        cachedErrors(1);
        reports.reportCachedErrors(activity, APP_KEY);
        assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void errorsThatAnEarlierRunLeftCachedAreKept() throws Exception {
        Yodo1SharedPreferences.put(activity, "Yodo1ReportErrorMessage", "[{'target':'old'}]".replace('\'', '"'));
        reports.recordAdError(activity, "fail", 6, 0, "no fill", AdvertType.Interstitial);
        JSONArray errors = cachedErrors(2);
        assertEquals(2, errors.length());
        // The entry cached before this recording stays first, and the new error is appended after
        // it.
        assertEquals("old", errors.getJSONObject(0).getString("target"));
    }
}
