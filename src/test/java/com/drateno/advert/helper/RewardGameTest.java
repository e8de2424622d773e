/*
 * Tests the reward game. With a page URL configured, it is available and shows in a dialog whose
 * dismissal yields shown and then closed. Without a URL it is unavailable, and a show fails during
 * the call.
 */
package com.drateno.advert.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.drateno.advert.core.R;
import com.drateno.advert.entity.AdErrorCode;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RewardGameTest extends AdvertTestBase {

    @Test
    public void showRewardGameShowsThePageUntilClosed() throws Exception {
        initialize("{'Platform_RewardGameUrl':'about:blank'}");
        assertTrue(ads.isRewardGameAvailable());

        ads.showRewardGame(activity, recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks that the RewardGameDialog style resolves under the core package's resource name.
        assertEquals("com.drateno.advert.core:style/RewardGameDialog", activity.getResources().getResourceName(R.style.RewardGameDialog));
        dialog.dismiss();
        // Dismissing the dialog produces the closed event, and idle lets it reach the recorder.
        idle();
        assertEquals(Arrays.asList("shown", "closed"), recorder.events);
    }

    @Test
    public void theRewardGameFailsWhenNothingIsReady() throws Exception {
        initialize("{}");
        assertFalse(ads.isRewardGameAvailable());
        ads.showRewardGame(activity, recorder);
        // No idle is needed: the failure is reported during the showRewardGame call.
        assertEquals(Arrays.asList("failed " + AdErrorCode.ADVERT_ERROR_LOADED_FAILED), recorder.events);
    }
}
