/*
 * Tests the banner flow against a two-slot waterfall: b1 of type_google, then n2 of
 * type_interstitial. The placement "top" sits at the top, 300 dp wide with a 10 dp top margin.
 * Each test fills only the units that should answer, starts the game, and asks for a banner by
 * placement name through a JSON argument. It checks the log's ad events and the banner layer's
 * children and layout. With native banners on, every slot is loaded and the best revenue wins.
 * Otherwise the first slot to load is shown.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import app.util.common.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
        // Slot order matters: slots are tried from the start of the array.
        NativeBridge.config.put(ConfigKey.BANNER_CONFIG, new JSONArray()
                .put(new JSONObject().put(ConfigKey.KEY_TYPE, "type_google").put(ConfigKey.KEY_ID, "b1"))
                .put(new JSONObject().put(ConfigKey.KEY_TYPE, "type_interstitial").put(ConfigKey.KEY_ID, "n2")));
        NativeBridge.config.put(ConfigKey.BANNER_PLACEMENTS, new JSONArray().put(new JSONObject()
                .put(ConfigKey.KEY_PLACEMENT, "top").put(ConfigKey.KEY_POSITION, "top")
                .put(ConfigKey.KEY_WIDTH, 300).put(ConfigKey.KEY_MARGIN_TOP, 10)));
    }

    private void start(boolean nativeBanners) throws Exception {
        // Must be set before startGame, which reads the settings at start.
        NativeBridge.config.put(ConfigKey.NATIVE_BANNER_ENABLED, nativeBanners);
        game = AdTestSupport.startGame();
    }

    private ViewGroup bannerLayer() {
        // The banner layer is the first child of the content layer's parent. The test depends on
        // that view order.
        return (ViewGroup) ((ViewGroup) AdApplication.adProvider.contentLayer.getParent()).getChildAt(0);
    }

    private void showBanner(String placement) {
        // Builds {"key_placement":"top"} for "top". One second lets the load callbacks run.
        AdApplication.adProvider.showBanner("{\"key_placement\":\"" + placement + "\"}");
        idle(1);
    }

    @Test
    public void theFirstSlotThatLoadsShowsAtThePlacementsPosition() throws Exception {
        MaxAd.fill("n2", 0.02, "AppLovin");
        start(false);
        showBanner("top");
        // b1 has no fill, so its request fails and the waterfall moves on to n2.
        assertEquals(1, logged("BANNER REQUEST_FAIL adUnitId=b1"));
        assertEquals(1, logged("BANNER SHOW_SUCCESS adUnitId=n2"));
        assertEquals(1, bannerLayer().getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerLayer().getChildAt(0).getLayoutParams();
        // 300 dp and 10 dp become pixels for this activity's density.
        assertEquals(ScreenUtils.dp2px(game, 300), params.width);
        assertEquals(ScreenUtils.dp2px(game, 10), params.topMargin);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertTrue(AdApplication.adProvider.loaded);

        // A later call only refreshes, with the settings of its placement.
        showBanner("other");
        // The count is still 1, so the second call reported a refresh instead of a new show.
        assertEquals(1, logged("BANNER REQUEST_SUCCESS"));
        params = (RelativeLayout.LayoutParams) bannerLayer().getChildAt(0).getLayoutParams();
        // There is no placement named "other", so the view takes the full width at the bottom.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void whenNoSlotLoadsTheBannerRequestFails() throws Exception {
        start(false);
        showBanner("top");
        // With no fills the waterfall reaches the second slot's load, logged with index 2, and
        // then the whole banner request fails.
        assertEquals(1, logged("log_load_banner_index2"));
        assertEquals(1, logged("BANNER AD_ID_REQUEST_FAIL"));
        assertEquals(0, bannerLayer().getChildCount());
    }

    @Test
    public void nativeBannersShowTheFirstWithRevenueThenTheHighest() throws Exception {
        // An interval of 0 lets the second call pick again at once.
        NativeBridge.config.put(ConfigKey.NATIVE_REFRESH_INTERVAL, 0);
        MaxAd.fill("b1", 0.01, "AppLovin");
        MaxAd.fill("n2", 0.05, "AppLovin");
        start(true);
        showBanner("top");
        // The first pass shows the first slot that earned revenue, b1.
        assertEquals(1, logged("BANNER SHOW_SUCCESS adUnitId=b1"));
        showBanner("top");
        // The second pass shows n2, the higher one at 0.05 against 0.01, still in one view.
        assertEquals(1, logged("BANNER SHOW_SUCCESS adUnitId=n2"));
        assertEquals(1, bannerLayer().getChildCount());
    }

    @Test
    public void removeBannerEmptiesTheLayerWhenClosingIsOn() throws Exception {
        for (boolean closing : new boolean[]{false, true}) {
            // Each pass restarts and rebuilds the slot settings, since the loop is inside one
            // test.
            setUp();
            MaxAd.fill("b1", 0.01, "AppLovin");
            NativeBridge.config.put(ConfigKey.BANNER_CLOSE_ENABLED, closing);
            start(false);
            showBanner("top");
            assertEquals(1, bannerLayer().getChildCount());
            AdApplication.adProvider.removeBanner("{}");
            // With closing off the banner stays, and the provider still counts as loaded.
            assertEquals(closing ? 0 : 1, bannerLayer().getChildCount());
            assertEquals(!closing, AdApplication.adProvider.loaded);
        }
    }

    @Test
    public void theShippedSlotsWithNativeBannersShowTheBestAndRemoveEmptiesTheLayer() throws Exception {
        AdTestSupport.restart();
        // Uses only the shipped settings plus an interval of 0. The restart drops the slots set up
        // in setUp.
        NativeBridge.config.put(ConfigKey.NATIVE_REFRESH_INTERVAL, 0);
        MaxAd.fill("banner_unit", 0.01, "AppLovin");
        MaxAd.fill("native_unit", 0.05, "AppLovin");
        start(true);
        showBanner("main");
        showBanner("main");
        // The slot of another type never reports, so the cycle ends at its timeout.
        idle(15);
        assertEquals(1, logged("BANNER SHOW_SUCCESS adUnitId=native_unit"));
        AdApplication.adProvider.removeBanner("{}");
        assertEquals(0, bannerLayer().getChildCount());
    }

    @Test
    public void aShownBannerIsReplacedAfterThePlacementsRefreshUntilRemoved() throws Exception {
        // Each shown banner of this placement is replaced after 2 seconds.
        NativeBridge.getJsonArray(ConfigKey.BANNER_PLACEMENTS).getJSONObject(0).put(ConfigKey.KEY_REFRESH, 2);
        MaxAd.fill("b1", 0.01, "AppLovin");
        start(false);
        showBanner("top");
        // The refill gives the replacement a new revenue, 0.02, so the log can tell it from the
        // first show.
        MaxAd.fill("b1", 0.02, "AppLovin");
        idle(2);
        assertEquals(2, logged("BANNER SHOW_SUCCESS adUnitId=b1"));
        // The replacement reports 0.02 as its own revenue.
        assertEquals(1, logged("adRevenue ad_revenue_platform ad_revenue_currency 0.02"));
        AdApplication.adProvider.removeBanner("{}");
        // After the removal, four more seconds (two refresh periods) bring no further show.
        idle(4);
        assertEquals(2, logged("BANNER SHOW_SUCCESS adUnitId=b1"));
        assertEquals(0, bannerLayer().getChildCount());
    }

    @Test
    public void hideFloatViewHidesTheOverlayThatShowFloatViewShowed() throws Exception {
        start(false);
        AdApplication.adProvider.showFloatView();
        // The overlay layer is toggled between VISIBLE and INVISIBLE, never GONE, so it keeps its
        // place in the layout.
        assertEquals(View.VISIBLE, AdApplication.adProvider.overlayLayer.getVisibility());
        AdApplication.adProvider.hideFloatView();
        assertEquals(View.INVISIBLE, AdApplication.adProvider.overlayLayer.getVisibility());
    }
}
