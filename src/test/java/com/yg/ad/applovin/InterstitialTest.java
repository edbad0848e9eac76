/*
 * Checks how the ad provider picks, refuses and reports interstitials, reading every result back
 * from counted log lines. start writes one config entry and one MaxAd fill per unit before the
 * game starts. Each test then asks adProvider to show, moves the main looper on with idle and
 * counts lines through shown or logged. Cases that vary settings call restart again first, so
 * config and fills from the previous case are gone before the new settings go in.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;

import com.applovin.mediation.MaxAd;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
    }

    /** Configures one interstitial per "type:unit:revenue" entry and starts the game. */
    private static void start(String... units) throws Exception {
        JSONArray config = new JSONArray();
        for (String unit : units) {
            // Entries are split on colons, so "type_default:a:0.02" gives type type_default, id a
            // and revenue 0.02.
            String[] parts = unit.split(":");
            config.put(new JSONObject().put(ConfigKey.KEY_TYPE, parts[0]).put(ConfigKey.KEY_ID, parts[1]));
            // Ids starting with g are filled as AdMob and all others as Mintegral, so a test marks
            // its Google unit by its id alone.
            MaxAd.fill(parts[1], Double.parseDouble(parts[2]), parts[1].startsWith("g") ? "AdMob" : "Mintegral");
        }
        NativeBridge.config.put(ConfigKey.INTERSTITIAL_CONFIG, config);
        AdTestSupport.startGame();
    }

    private static long shown(String unit) {
        return logged("INTERSTITIAL SHOW_SUCCESS adUnitId=" + unit);
    }

    @Test
    public void theHighestRevenueOfTheRoundIsShownAndReported() throws Exception {
        // The revenues are 0.02, 0.08 and 0.05. b is the highest, so it alone is shown, and its id
        // is the one reported once in param_ad_unit.
        start("type_default:a:0.02", "type_interstitial:b:0.08", "type_default:c:0.05");
        AdApplication.adProvider.showInterstitial();
        idle(1);
        assertEquals(0, shown("a"));
        assertEquals(1, shown("b"));
        assertEquals(0, shown("c"));
        assertEquals(1, logged("param_ad_unit=b"));
    }

    @Test
    public void requestsWithinTheIntervalAfterTheStartDelayOrWithinTheSkipCountAreRefused() throws Exception {
        start("type_default:a:0.02");
        ApplovinAd ads = AdApplication.adProvider;
        ads.showInterstitial();
        idle(4);
        // This request comes inside the interval after the first show, so it is refused with code
        // -1 and an empty unit id.
        ads.showInterstitial();
        idle(4);
        assertEquals(1, shown("a"));
        assertEquals(1, logged("AD_ID_REQUEST_FAIL adUnitId= code=-1 message=msg_interval30log_seconds_suffix"));

        AdTestSupport.restart();
        NativeBridge.config.put(ConfigKey.INTERSTITIAL_START_DELAY, 100);
        start("type_default:a:0.02");
        AdApplication.adProvider.showInterstitial();
        idle(4);
        assertEquals(0, shown("a"));
        assertEquals(1, logged("AD_ID_REQUEST_FAIL adUnitId= code=-1 message=msg_start_delay100"));

        AdTestSupport.restart();
        NativeBridge.config.remove(ConfigKey.INTERSTITIAL_INTERVAL);
        // With the interval removed, only the skip count gates. A count of 2 refuses requests 1
        // and 2 and lets the third show, which gives two refusal lines.
        NativeBridge.config.put(ConfigKey.INTERSTITIAL_SKIP_COUNT, 2);
        start("type_default:a:0.02");
        for (int request = 1; request <= 3; request++) {
            AdApplication.adProvider.showInterstitial();
            idle(4);
            assertEquals(request == 3 ? 1 : 0, shown("a"));
        }
        assertEquals(2, logged("AD_ID_REQUEST_FAIL adUnitId= code=-1 message=msg_skip_count2"));
    }

    @Test
    public void showModeAndRevenueRatioDecideWhichTypeWins() throws Exception {
        // Interstitial mode for the first launch shows an interstitial-type unit as it loads.
        NativeBridge.config.put(ConfigKey.SHOW_COUNT_MODE, 0).put(ConfigKey.SHOW_COUNT_LIMIT, 1);
        start("type_interstitial:b:0.02", "type_default:c:0.05");
        AdApplication.adProvider.showInterstitial();
        idle(1);
        assertEquals(1, shown("b"));
        assertEquals(0, shown("c"));

        // Ratio 1 lets c's higher revenue win. Ratio 3 turns the choice to b, the
        // interstitial-type unit, though it earns 0.02 against c's 0.05.
        for (double ratio : new double[]{1, 3}) {
            AdTestSupport.restart();
            NativeBridge.config.put(ConfigKey.REVENUE_RATIO, ratio);
            start("type_interstitial:b:0.02", "type_default:c:0.05");
            AdApplication.adProvider.showInterstitial();
            idle(1);
            assertEquals(ratio > 1 ? 1 : 0, shown("b"));
            assertEquals(ratio > 1 ? 0 : 1, shown("c"));
        }
    }

    @Test
    public void aGoogleUnitShowsAsSoonAsItLoadsInGoogleMode() throws Exception {
        start("type_default:c:0.05", "type_google:g:0.01");
        AdApplication.adProvider.showInterstitial();
        idle(1);
        assertEquals(1, shown("c"));

        AdTestSupport.restart();
        // With the Google unit listed first, it is shown even though it earns less. When it was
        // listed after c, c won.
        start("type_google:g:0.01", "type_default:c:0.05");
        AdApplication.adProvider.showInterstitial();
        idle(1);
        assertEquals(1, shown("g"));
    }

    @Test
    public void aRoundWithoutFillEndsInTheNoFillBranch() throws Exception {
        // There is no start call, so no unit is filled. The no-fill line appears only after the
        // second idle(2), not within the first.
        AdTestSupport.startGame();
        AdApplication.adProvider.showInterstitial();
        idle(2);
        assertEquals(0, logged("interstitial_no_fill"));
        idle(2);
        assertEquals(1, logged("interstitial_no_fill"));
    }
}
