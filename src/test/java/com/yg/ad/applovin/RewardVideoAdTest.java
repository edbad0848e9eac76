/*
 * Checks that the game hears the rewarded video's outcome through heard. It hears success with the
 * reward's amount and name after a filled ad closes. It hears failure when there is no unit, no
 * ready ad or no finished consent.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.heard;
import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;

import com.applovin.mediation.MaxAd;
import com.google.android.ump.UserMessagingPlatform;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
    }

    @Test
    public void aFilledVideoShowsAndTheGameHearsTheReward() {
        MaxAd.fill("reward_unit", 0.04, "AppLovin");
        // The 5 gems registered here are what the success text "success Video 5 gems" carries.
        MaxAd.reward("reward_unit", "gems", 5);
        AdTestSupport.startGame();
        AdApplication.adProvider.showVideo();
        idle(1);
        assertEquals(List.of("success Video 5 gems"), heard);
        assertEquals(1, logged("param_ad_unit=reward_unit"));
        // The next ad loads after the close.
        assertEquals(2, logged("REWARD_VIDEO REQUEST_SUCCESS"));
    }

    @Test
    public void withoutARewardedUnitTheGameHearsTheFailure() {
        // With no rewarded unit configured, the failure is heard at once, before any idle.
        NativeBridge.config.remove(ConfigKey.REWARD_VIDEO_CONFIG);
        AdTestSupport.startGame();
        AdApplication.adProvider.showVideo();
        assertEquals(List.of("fail Video"), heard);
    }

    @Test
    public void withoutAReadyAdOrBeforeConsentTheGameHearsTheFailure() throws Exception {
        for (boolean consentDone : new boolean[]{true, false}) {
            AdTestSupport.restart();
            // When consentDone is true, consent is finished but nothing is filled. When it is
            // false, the consent forms stay open.
            UserMessagingPlatform.leaveFormsOpen(!consentDone);
            AdTestSupport.startGame();
            AdApplication.adProvider.showVideo();
            idle(1);
            assertEquals(List.of("fail Video"), heard);
        }
    }
}
