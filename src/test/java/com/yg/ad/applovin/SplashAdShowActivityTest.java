/*
 * Checks the splash activity and the app-open path of the ad provider. The splash ends through its
 * logo flow whether or not an ad shows, and the fallback timer must not show an ad or finish a
 * second time. App-open ads are loaded on one doStart and shown on the next.
 */
package com.yg.ad.applovin;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxAd;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {
    @Before
    public void setUp() throws Exception {
        AdTestSupport.restart();
    }

    @Test
    public void filledAdShowsAndSplashFinishesOnceLogoFlowEnds() {
        MaxAd.fill("splash_unit", 0.02, "AppLovin");
        // The game behind the splash starts the SDK, which the splash's fallback needs.
        AdTestSupport.startGame();
        // Setting the activity up runs the logo's fade-in; the logo flow ends 500 ms later.
        SplashAdShowActivity splash = Robolectric.setupActivity(SplashAdShowActivity.class);
        // The filled ad is already shown while the activity is set up, before any idle.
        assertEquals(1, logged("SPLASH SHOW_SUCCESS adUnitId=splash_unit"));
        assertFalse(splash.isFinishing());
        idle(1);
        assertTrue(splash.isFinishing());
        // The 3000 ms fallback finds the ad flow ended: no second ad, no second finish.
        idle(3);
        // Counting every SPLASH SHOW_SUCCESS line, not only splash_unit's, shows that no other
        // unit was shown either.
        assertEquals(1, logged("SPLASH SHOW_SUCCESS"));
        assertEquals(1, logged("splash finished"));
    }

    @Test
    public void withoutFillOrUnitTheLogoFlowAloneEndsTheSplash() throws Exception {
        // When unit is true, the configured splash unit stays but has no fill, so one failed
        // request is logged. When it is false, the unit is removed, so no request is made.
        for (boolean unit : new boolean[]{true, false}) {
            AdTestSupport.restart();
            if (!unit) {
                NativeBridge.config.remove(ConfigKey.SPLASH_AD_UNIT_KEY);
            }
            SplashAdShowActivity splash = Robolectric.setupActivity(SplashAdShowActivity.class);
            assertFalse(splash.isFinishing());
            assertEquals(unit ? 1 : 0, logged("SPLASH REQUEST_FAIL"));
            idle(1);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void appOpenManagerShowsAReadyAdAtAStart() {
        MaxAd.fill("splash_unit", 0.02, "AppLovin");
        AdTestSupport.startGame();
        ApplovinAd ads = AdApplication.adProvider;
        // This first doStart only loads, since no splash ad is ready yet.
        ads.doStart();
        // A bounded run: a load that started another load on each success would never go idle.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertEquals(1, logged("SPLASH REQUEST_SUCCESS"));
        assertEquals(0, logged("SPLASH SHOW_SUCCESS"));
        // An ad is now ready, so this doStart shows it.
        ads.doStart();
        idle(1);
        assertEquals(1, logged("SPLASH SHOW_SUCCESS"));
        // Closing the shown ad loads the next one.
        assertEquals(2, logged("SPLASH REQUEST_SUCCESS"));
    }
}
