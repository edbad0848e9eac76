/*
 * Checks which events reach Firebase and Singular, and how stored attribution state and Singular
 * attribution decide whether Firebase starts. setUp fills "unit" at revenue 0.01. paidAd loads
 * that fill as an interstitial and passes it to trackRevenue, so each tracker test sees one paid
 * impression of 0.01. Settings go into NativeBridge.config, userProfile or Prefs before the game
 * starts.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.singular.sdk.Singular;
import com.yg.configs.ConfigKey;
import com.yg.configs.StatisticsConfig;
import com.yg.jni.NativeBridge;
import com.yg.singular.statistics.MySingular;

import common.base.storage.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTrackersTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
        MaxAd.fill("unit", 0.01, "AppLovin");
    }

    private static void paidAd() {
        AdApplication.adProvider.trackRevenue(MaxAd.load("unit", MaxAdFormat.INTERSTITIAL));
    }

    @Test
    public void firebaseGetsTheBundledEventsButTheRevenueEvent() {
        // Stored attribution state 1 lets Firebase log. It gets the impression and threshold
        // events but never the revenue event.
        Prefs.putInt(ConfigKey.ATTRIBUTION_STATE_KEY, 1);
        AdTestSupport.startGame();
        paidAd();
        assertEquals(1, logged("logEvent event_ad_impression"));
        assertEquals(1, logged("logEvent event_revenue_threshold"));
        assertEquals(0, logged("logEvent event_revenue Bundle"));
    }

    @Test
    public void singularGetsOnlyTheRevenueEventWithItsAmountAndTheUserId() throws Exception {
        // Delay 0 lets Singular start. The user id from userProfile and the 0.01 revenue both
        // reach it, while no event_ name is sent there.
        NativeBridge.config.put(ConfigKey.SINGULAR_DELAY_KEY, 0);
        NativeBridge.userProfile = new JSONObject().put(ConfigKey.USER_ID_KEY, "u1");
        AdTestSupport.startGame();
        paidAd();
        assertEquals(1, logged("setCustomUserId u1"));
        assertEquals(1, logged("adRevenue ad_revenue_platform ad_revenue_currency 0.01"));
        assertEquals(0, logged("Singular event event_"));
    }

    @Test
    public void theDeepLinkThatLaunchedTheGameIsResolvedWhileAttributionIsUndecided() throws Exception {
        NativeBridge.config.put(ConfigKey.SINGULAR_DELAY_KEY, 0);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3"));
        // initActivity gets the activity launched with the deep link. idle(6) then runs the
        // resolution through before the log is checked.
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        AdApplication.adProvider.initActivity(activity, AdTestSupport.CALLBACK);
        idle(6);
        assertEquals(1, logged(ConfigKey.DEEPLINK_LOG_PREFIX + "game://level/3"));
    }

    @Test
    public void theGamesTrackEventReachesSingularForTheConfiguredNameOnlyAndNothingWhenDelayIsNegative() throws Exception {
        // Delay 0 lets Singular start and forward the configured event. Delay -1 keeps Singular
        // from starting, so neither the init line nor the event appears. other_event is not
        // forwarded in either case.
        for (int delay : new int[]{0, -1}) {
            AdTestSupport.restart();
            NativeBridge.config.put(ConfigKey.SINGULAR_DELAY_KEY, delay);
            AdTestSupport.startGame();
            NativeBridge.trackEvent("other_event");
            NativeBridge.trackEvent(ConfigKey.SINGULAR_EVENT_NAME);
            assertEquals(delay < 0 ? 0 : 1, logged("init JXn1c52a4ab607c"));
            assertEquals(delay < 0 ? 0 : 1, logged("Singular event " + ConfigKey.SINGULAR_EVENT_NAME));
            assertEquals(0, logged("Singular event other_event"));
        }
    }

    @Test
    public void withTheShippedSettingsAttributionStateDecidesWhetherFirebaseStarts() throws Exception {
        // {stored state, attribution from Singular or null, Firebase started}
        Object[][] cases = {{0, null, true}, {0, "blocked_network", false}, {0, "organic", true}, {-1, null, false}};
        for (Object[] c : cases) {
            AdTestSupport.restart();
            Prefs.putInt(ConfigKey.ATTRIBUTION_STATE_KEY, (Integer) c[0]);
            if (c[1] != null) {
                Singular.setAttributionData(Map.of(ConfigKey.ATTRIBUTION_FIELD_KEY, c[1]));
            }
            AdTestSupport.startGame();
            // Firebase is never reported enabled during startGame; the result shows only after
            // idle(10).
            assertEquals(0, logged(ConfigKey.FIREBASE_ENABLED_LOG));
            idle(10);
            // The message joins the stored state and the attribution, for example "0
            // blocked_network", so a failure names its case.
            assertEquals(c[0] + " " + c[1], (Boolean) c[2] ? 1 : 0, logged(ConfigKey.FIREBASE_ENABLED_LOG));
            if ("blocked_network".equals(c[1])) {
                // Blocked attribution overwrites the stored state with -1 and logs that Firebase
                // is disabled. A stored -1 is also what keeps Firebase off in the last case.
                assertEquals(-1, Prefs.getInt(ConfigKey.ATTRIBUTION_STATE_KEY));
                assertEquals(1, logged(ConfigKey.FIREBASE_DISABLED_LOG));
            }
        }
    }
}
