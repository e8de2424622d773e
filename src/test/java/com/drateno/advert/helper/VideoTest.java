/*
 * Tests rewarded video: a completed and a skipped show, fallback and failure across networks, the
 * rule against loading on mobile data, and a show with no callback. listen registers a
 * RewardGameListener that records each onVideoClosed call. The close is expected within 500 ms
 * after the show, so tests advance time before checking it.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.rewardgame.RewardGameListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class VideoTest extends AdvertTestBase {

    private final List<String> listenerCalls = new ArrayList<>();

    private void listen() {
        ads.setRewardGameListener(new RewardGameListener() {
            @Override
            public void onVideoClosed(boolean isFinished, JSONObject reportData, VideoCallback callback) {
                // Each call is stored as three booleans: the finished flag, the report's
                // adComplete, and whether the callback passed through is the recorder. A completed
                // video shown with the recorder gives "true true true".
                listenerCalls.add(isFinished + " " + reportData.optBoolean("adComplete") + " " + (callback == recorder));
            }
        });
    }

    @Test
    public void showVideoAdRewardsAndTellsTheRewardGameListener() throws Exception {
        initialize("{" + everyType("[{'advertCode':'drateno'}]") + "}");
        listen();
        assertTrue(ads.videoAdIsLoaded(activity));

        assertTrue(ads.showVideoAd(activity, recorder));
        idle();
        // Right after idle only "shown" is present. The close, with its finished flag, arrives
        // within the next 500 ms.
        assertEquals(Arrays.asList("shown"), recorder.events);
        idleFor(500);

        assertEquals(Arrays.asList("shown", "closed true"), recorder.events);
        assertEquals(Arrays.asList("true true true"), listenerCalls);
        // Closing the video triggers another load, so it reads as loaded again.
        assertTrue(ads.videoAdIsLoaded(activity));
    }

    @Test
    public void aSkippedVideoClosesUnfinished() throws Exception {
        initialize("{'Platform_VideoAd':[{'advertCode':'skip'}]}");
        listen();
        ads.showVideoAdByPlacement(activity, "level_end", recorder);
        idleFor(500);
        // The skip network closes with finished false, and the listener sees adComplete false as
        // well.
        assertEquals(Arrays.asList("shown", "closed false"), recorder.events);
        assertEquals(Arrays.asList("false false true"), listenerCalls);
    }

    @Test
    public void showFallsBackToTheNextNetworkAndFailsAfterTheLast() throws Exception {
        initialize("{'Platform_VideoAd':[{'advertCode':'fail'},{'advertCode':'fill'}]}");
        ads.showVideoAd(activity, recorder);
        ads.showVideoAd(activity, recorder);
        idleFor(500);
        // The first of two back-to-back shows fails with loaded-failed, and the second is served
        // by fill, so the failure comes before "shown".
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_LOADED_FAILED, "shown", "closed true"), recorder.events);
    }

    @Test
    public void videosAreNotLoadedOffWifiWhenTheGameSaysSo() throws Exception {
        // loadAdForTypeMobile is a static field, so the finally block restores it and later tests
        // are not affected.
        Yodo1Advert.loadAdForTypeMobile = false;
        try {
            network(ConnectivityManager.TYPE_MOBILE);
            initialize("{'Platform_VideoAd':[{'advertCode':'drateno'}]}");
            assertFalse(ads.videoAdIsLoaded(activity));
            network(ConnectivityManager.TYPE_WIFI);
            // On wifi, the first check after switching still reads false, and only the next check
            // reads true.
            assertFalse(ads.videoAdIsLoaded(activity));
            assertTrue(ads.videoAdIsLoaded(activity));
        } finally {
            Yodo1Advert.loadAdForTypeMobile = true;
        }
    }

    @Test
    public void aVideoShownWithoutACallbackStillClosesAndTellsTheListener() throws Exception {
        initialize("{'Platform_VideoAd':[{'advertCode':'drateno'}]}");
        listen();
        // A null callback is accepted. The close still reaches the listener, with a false third
        // flag.
        assertTrue(ads.showVideoAd(activity, null));
        idleFor(500);
        assertEquals(Arrays.asList("true true false"), listenerCalls);
        network(-1);
        // With the network at -1, a show with no callback is refused as well.
        assertFalse(ads.showVideoAd(activity, null));
    }
}
