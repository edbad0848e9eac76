/*
 * Tests the ad provider's own flows end to end, through the log lines they write. The flows are
 * start-up with and without consent, revenue reporting, the offline alert and the exit dialog.
 * Each test begins from AdTestSupport.restart(). Tests that loop over settings restart once per
 * pass, then change NativeBridge.config before startGame, because the provider reads its settings
 * while it starts. Fills are set on the fake MaxAd before a load, and revenue is fed straight to
 * trackRevenue.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.google.android.ump.UserMessagingPlatform;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
    }

    @Test
    public void startUpReachesSdkModulesAndPreloadWithConsentOnAndOff() throws Exception {
        // Without the remote switch, the one stored at the last launch counts.
        for (Boolean consent : new Boolean[]{false, null, true}) {
            AdTestSupport.restart();
            if (consent != null) {
                NativeBridge.config.put("is_ump", consent);
            } else {
                NativeBridge.config.remove("is_ump");
            }
            AdTestSupport.startGame();
            // Only an explicit true shows the form. In every case the SDK, both modules and the
            // interstitial preload start exactly once.
            assertEquals(Boolean.TRUE.equals(consent) ? 1 : 0, logged("consent form shown and dismissed"));
            assertEquals(1, logged("log_sdk_init_success"));
            assertEquals(1, logged("module started MyFireBase"));
            assertEquals(1, logged("module started MySingular"));
            assertEquals(1, logged("preload_interstitial"));
        }
    }

    @Test
    public void consentWithoutAnswerStartsTheSdkAfterFifteenSeconds() {
        // The consent form is never answered, so only the timeout can start the SDK.
        UserMessagingPlatform.leaveFormsOpen(true);
        AdTestSupport.startGame();
        // With startGame's six seconds, 14 seconds have now passed, which is before the timeout.
        idle(8);
        assertEquals(0, logged("ad sdk started"));
        // At 16 seconds the fifteen-second timeout has passed, and the SDK has started exactly
        // once.
        idle(2);
        assertEquals(1, logged("ad sdk started"));
    }

    @Test
    public void paidRevenueReachesMintegralWithTheKeyFromTheSettings() throws Exception {
        // Starts from the shipped settings file, so the test relies on the other shipped values
        // too.
        JSONObject settings = new JSONObject(new String(RuntimeEnvironment.getApplication().getAssets().open("settings.json").readAllBytes()));
        settings.getJSONObject("config").put(ConfigKey.SEND_MBRIDGE_REVENUE, true);
        AdApplication.applySettings(settings);
        AdTestSupport.startGame();
        MaxAd.fill("unit", 0.01, "AppLovin");
        AdApplication.adProvider.trackRevenue(MaxAd.load("unit", MaxAdFormat.INTERSTITIAL));
        // The switch is on but no key is set, so nothing is sent.
        assertEquals(0, logged("track Singular"));
        settings.getJSONObject("config").put(ConfigKey.MBRIDGE_REVENUE_KEY, "mb_key");
        // Applying the settings again while the game runs is enough: the next revenue uses the new
        // key.
        AdApplication.applySettings(settings);
        AdApplication.adProvider.trackRevenue(MaxAd.load("unit", MaxAdFormat.INTERSTITIAL));
        assertEquals(1, logged("track Singular mb_key MaxAd{unit, Interstitial, AppLovin, 0.01}"));
    }

    @Test
    public void accumulatedRevenueIsReportedOnceItReachesTheThreshold() {
        AdTestSupport.startGame();
        MaxAd.fill("small", 0.002, "AppLovin");
        MaxAd.fill("more", 0.004, "AppLovin");
        AdApplication.adProvider.trackRevenue(MaxAd.load("small", MaxAdFormat.BANNER));
        assertEquals(0, logged("event event_revenue_threshold"));
        // 0.002 + 0.004 = 0.006, which reaches the threshold, and the total is reported once.
        AdApplication.adProvider.trackRevenue(MaxAd.load("more", MaxAdFormat.BANNER));
        assertEquals(1, logged("event event_revenue_threshold {param_bundle=Bundle[{param_currency=value_currency, param_value=0.006"));
        AdApplication.adProvider.trackRevenue(MaxAd.load("small", MaxAdFormat.BANNER));
        // A further 0.002 does not report again.
        assertEquals(1, logged("event event_revenue_threshold"));
    }

    @Test
    public void noFillsWhileOfflineShowTheNetworkAlertAfterTheLimit() {
        AdTestSupport.startGame();
        // No network from here on, so each interstitial attempt ends without a fill.
        NetworkChangeReceiver.sNetwork = false;
        for (int round = 1; round <= 3; round++) {
            // Checked before each attempt: the first two misses show no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            AdApplication.adProvider.showInterstitial();
            // Four seconds let each attempt reach its no-fill result before the next one.
            idle(4);
        }
        assertEquals(3, logged("interstitial_no_fill"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection. Please check your network and try again.", org.robolectric.Shadows.shadowOf(alert).getMessage());
    }

    @Test
    public void gameExitShowsTheDialogInBothModes() throws Exception {
        // Mode 1 shows only the dialog. Mode 2 also requests an interstitial first. In both, the
        // positive button finishes the game.
        for (int mode : new int[]{1, 2}) {
            AdTestSupport.restart();
            NativeBridge.config.put(ConfigKey.EXIT_MODE, mode);
            Activity game = AdTestSupport.startGame();
            AdApplication.adProvider.gameExit();
            idle(1);
            assertEquals(mode == 2 ? 1 : 0, logged("interstitial_request"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(1);
            assertTrue(game.isFinishing());
        }
    }
}
