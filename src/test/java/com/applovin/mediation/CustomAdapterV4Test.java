/*
 * Tests the MAX custom adapter, which serves ads from the ATSDK fills. Each test runs against a
 * freshly restarted program, an activity and an adapter that is already initialized. A dynamic
 * proxy implements whichever MAX listener a test needs and writes each callback's name, with any
 * adapter error code, into heard. Each callback's first argument goes into args. Placement ids
 * carry a floor after a dash: "low-2.0" asks the "low" fill (1.0) to beat 2.0 and fails with
 * -5200, while "high-2.0" passes. Most loads answer only after the main looper is idled for a
 * second. Cached or bypassed results answer at once.
 */
package com.applovin.mediation;

import static com.yg.ad.applovin.AdTestSupport.idle;
import static com.yg.ad.applovin.AdTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.applovin.AdTestSupport;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.configs.ConfigKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterV4Test {
    /**
     * Callback names in call order. Entries from setUp stay in the list, so tests read the newest
     * entry with last().
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Kept in step with heard: one first argument per proxied callback, or null when the callback
     * has no arguments.
     */
    private final List<Object> args = new ArrayList<>();
    private Activity activity;
    private CustomAdapterV4 adapter;

    @Before
    public void setUp() throws Exception {
        // Must come first. It clears the fills, caches and init flags left by the previous test,
        // then runs the application's onCreate again.
        AdTestSupport.restart();
        activity = Robolectric.setupActivity(Activity.class);
        adapter = new CustomAdapterV4(AppLovinSdk.getInstance(activity));
        // Every test begins with one "initialized" already in heard, and one SDK start in the log.
        adapter.initialize(new MaxAdapterInitializationParameters(), activity, (status, message) -> heard.add("initialized"));
        // A 2.0 floor falls between high at 3.0 and low at 1.0, so one floor shows both outcomes.
        // The null is the fill's last field.
        ATSDK.fill("high", 3.0, "Title", "Body", "Install", "https://example.com/icon.png", null);
        ATSDK.fill("low", 1.0, "Title", "Body", "Install", "https://example.com/icon.png", null);
    }

    /** A MAX listener that records each call's name and arguments. */
    private <T> T listener(Class<T> type) {
        // The handler returns null for every method, so it works only with listeners whose methods
        // return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, callArgs) -> {
            // For example, a load refused with code -5200 is recorded as
            // "onInterstitialAdLoadFailed -5200". Any other callback is recorded by name alone.
            heard.add(method.getName() + (callArgs != null && callArgs[0] instanceof com.applovin.mediation.adapter.MaxAdapterError
                    ? " " + ((com.applovin.mediation.adapter.MaxAdapterError) callArgs[0]).getErrorCode() : ""));
            args.add(callArgs == null ? null : callArgs[0]);
            return null;
        }));
    }

    private static MaxAdapterResponseParameters params(String placementId, Bundle custom) {
        return new MaxAdapterResponseParameters(placementId, custom);
    }

    private static MaxAdapterResponseParameters params(String placementId) {
        return params(placementId, new Bundle());
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been heard.
     */
    private String last() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void initializeStartsTheSdkOnceAndEveryCallCompletes() {
        // A second initialize still calls its completion, but the count of 1 shows the SDK itself
        // started only once.
        adapter.initialize(new MaxAdapterInitializationParameters(), activity, (status, message) -> heard.add("initialized"));
        assertEquals(List.of("initialized", "initialized"), heard);
        assertEquals(1, logged("init topon_app topon_key"));
    }

    @Test
    public void initializeWithoutAnActivityUsesTheApplicationContext() throws Exception {
        // Clearing the flag lets this second adapter run the full initialization again. That is
        // why the SDK start is counted twice: once here and once in setUp.
        ApplovinAd.adapterInitStarted.set(false);
        CustomAdapterV4 unbound = new CustomAdapterV4(AppLovinSdk.getInstance(activity));
        unbound.initialize(new MaxAdapterInitializationParameters(), null, (status, message) -> heard.add("initialized " + status));
        assertEquals("initialized DOES_NOT_APPLY", last());
        assertEquals(2, logged("init topon_app topon_key"));
        // Both private maps, read through reflection, must hold two entries after initialization,
        // even though no activity was given.
        for (String name : new String[]{"toponNativeBannerLocalMap", "toponNativeInterLocalMap"}) {
            Field map = CustomAdapterV4.class.getDeclaredField(name);
            map.setAccessible(true);
            assertEquals(2, ((Map<?, ?>) map.get(unbound)).size());
        }
    }

    @Test
    public void interstitialLoadsAboveTheFloorAndShows() {
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        adapter.loadInterstitialAd(params("low-2.0"), activity, listener);
        idle(1);
        assertEquals("onInterstitialAdLoadFailed -5200", last());
        adapter.loadInterstitialAd(params("high-2.0"), activity, listener);
        idle(1);
        assertEquals("onInterstitialAdLoaded", last());
        // Idling lets the simulated show finish, which ends in onInterstitialAdHidden.
        adapter.showInterstitialAd(params("high-2.0"), activity, listener);
        idle(1);
        assertEquals("onInterstitialAdHidden", last());
        // The shown ad is used up, so showing again fails at once with -4205, without idling.
        adapter.showInterstitialAd(params("high-2.0"), activity, listener);
        assertEquals("onInterstitialAdDisplayFailed -4205", last());
    }

    @Test
    public void rewardedLoadsAboveTheFloorAndPassesTheReward() {
        // Sets the reward that the rewarded flow passes on. It is keyed by the same unit id that
        // setAdUnitId gives the adapter.
        MaxAd.reward("reward_unit", "gems", 5);
        adapter.setAdUnitId("reward_unit");
        MaxRewardedAdapterListener listener = listener(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(params("low-2.0"), activity, listener);
        idle(1);
        assertEquals("onRewardedAdLoadFailed -5200", last());
        adapter.loadRewardedAd(params("high-2.0"), activity, listener);
        idle(1);
        assertEquals("onRewardedAdLoaded", last());
        adapter.showRewardedAd(params("high-2.0"), activity, listener);
        idle(1);
        assertEquals(1, heard.stream().filter("onUserRewarded"::equals).count());
        // The reward reaches the listener as a MaxReward whose text is its amount, then its label.
        assertEquals("5 gems", args.stream().filter(MaxReward.class::isInstance).findFirst().get().toString());
        adapter.showRewardedAd(params("high-2.0"), activity, listener);
        assertEquals("onRewardedAdDisplayFailed -4205", last());
    }

    @Test
    public void bannerIsHandedToMaxAboveTheFloor() {
        MaxAdViewAdapterListener listener = listener(MaxAdViewAdapterListener.class);
        adapter.loadAdViewAd(params("low-2.0"), MaxAdFormat.BANNER, activity, listener);
        idle(1);
        assertEquals("onAdViewAdLoadFailed -5200", last());
        adapter.loadAdViewAd(params("high-2.0"), MaxAdFormat.BANNER, activity, listener);
        idle(1);
        assertEquals("onAdViewAdLoaded", last());
        // The view handed to MAX is the adapter's own mBannerView object, not a copy.
        assertSame(adapter.mBannerView, args.get(args.size() - 1));
    }

    @Test
    public void nativeAdIsHandedToMaxAboveTheFloorAndServedFromTheCacheWhileFresh() {
        MaxNativeAdAdapterListener listener = listener(MaxNativeAdAdapterListener.class);
        adapter.loadNativeAd(params("low-2.0"), activity, listener);
        idle(1);
        assertEquals("onNativeAdLoadFailed -5200", last());
        adapter.loadNativeAd(params("high-2.0"), activity, listener);
        idle(1);
        assertEquals("onNativeAdLoaded", last());
        Object loaded = args.get(args.size() - 1);
        assertEquals("MaxNativeAd{Title, Body, Install, https://example.com/icon.png}", loaded.toString());

        // Served from the cache: the same object arrives with no idle between.
        adapter.loadNativeAd(params("high-2.0"), activity, listener);
        assertSame(loaded, args.get(args.size() - 1));

        // Past the cache expiry a new request is made.
        ApplovinAd.cacheExpiryMs = 0L;
        adapter.loadNativeAd(params("high-2.0"), activity, listener);
        idle(1);
        // Restores the 20-minute expiry (20 × 60 × 1000 = 1,200,000 ms) so later tests keep
        // caching.
        ApplovinAd.cacheExpiryMs = 20 * 60 * 1000L;
        assertEquals("onNativeAdLoaded", last());
        assertNotSame(loaded, args.get(args.size() - 1));
    }

    @Test
    public void floorRulesLevelBypassDashParsingAndLoadsInFlight() {
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        // Without a dash the floor comes from the custom parameters; a positive level bypasses it.
        Bundle custom = new Bundle();
        // With no dash in the id, this 2.0 is the floor, which the 1.0 "low" fill fails.
        custom.putDouble(ConfigKey.ECPM, 2.0);
        adapter.loadInterstitialAd(params("low", custom), activity, listener);
        idle(1);
        assertEquals("onInterstitialAdLoadFailed -5200", last());
        custom.putInt(ConfigKey.CPM_LEVEL, 1);
        adapter.loadInterstitialAd(params("low", custom), activity, listener);
        // Reported with no idle between. After CPM_LEVEL 1 the result is delivered within the load
        // call.
        assertEquals("onInterstitialAdLoaded", last());

        // With several dashes the first part is the placement and the last the floor.
        adapter.loadInterstitialAd(params("high-x-3.5"), activity, listener);
        idle(1);
        // "high" at 3.0 is below the last part, 3.5.
        assertEquals("onInterstitialAdLoadFailed -5200", last());
        adapter.loadInterstitialAd(params("high-x-3.1"), activity, listener);
        // This load also reports loaded with no idle between.
        assertEquals("onInterstitialAdLoaded", last());

        // A second load while the first is in flight is refused.
        MaxRewardedAdapterListener rewarded = listener(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(params("reward-1.0"), activity, rewarded);
        // Sent before the first request gets an answer, so it is refused at once with -5201.
        adapter.loadRewardedAd(params("reward-1.0"), activity, rewarded);
        assertEquals("onRewardedAdLoadFailed -5201", last());
    }
}
