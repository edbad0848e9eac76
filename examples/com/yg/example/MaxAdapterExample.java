/*
 * Plays the MAX side against the custom adapter: it sets the reward, initializes the adapter, adds
 * a high and a low fill for each format, then for each level loads all four formats and shows only
 * the full-screen ones of the high level. Every listener is a dynamic proxy that prints the method
 * and its arguments, so the output records which callbacks the adapter made and in what order. The
 * looper is idled after each batch so that posted callbacks arrive before the next step.
 */
package com.yg.example;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;
import com.applovin.mediation.CustomAdapterV4;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * AppLovin MAX's part (the host): creates the custom adapter, initializes it, and loads and shows
 * each format with listeners that print, with AnyThink fills above and below the floor of 2.0
 * (x0.95).
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdapterExample {
    /** A listener of the given type that prints each call. */
    static <T> T printing(Class<T> type) {
        // The proxy answers every call with null, which works because these listener methods
        // return void; a method with a primitive return type would throw when the null is unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for methods without parameters, hence the check before printing them.
            System.out.println("== MAX heard " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }

    static MaxAdapterResponseParameters params(String placement) {
        // Every request names the floor the same way: inter_high becomes inter_high-2.0, and the
        // Bundle of server parameters stays empty.
        return new MaxAdapterResponseParameters(placement + "-2.0", new Bundle());
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.setupActivity(Activity.class);
        CustomAdapterV4 adapter = new CustomAdapterV4(AppLovinSdk.getInstance(activity));
        // Only reward_unit is given a reward, and setAdUnitId names that same unit.
        MaxAd.reward("reward_unit", "coins", 10);
        adapter.setAdUnitId("reward_unit");
        adapter.initialize(new MaxAdapterInitializationParameters(), activity,
                (status, message) -> System.out.println("== MAX heard initialized " + status));
        for (String format : new String[]{"inter", "reward", "banner", "native"}) {
            // Each format gets an id ending in _high at 3.0 and one ending in _low at 1.0, one
            // above and one below the 2.0 floor.
            ATSDK.fill(format + "_high", 3.0, "Title", "Body", "Install", "https://example.com/icon.png", null);
            ATSDK.fill(format + "_low", 1.0, "Title", "Body", "Install", "https://example.com/icon.png", null);
        }
        // The high pass runs first, then the low pass repeats the same loads with fills under the
        // floor.
        for (String level : new String[]{"high", "low"}) {
            System.out.println("== eCPM " + level);
            MaxInterstitialAdapterListener interstitial = printing(MaxInterstitialAdapterListener.class);
            MaxRewardedAdapterListener rewarded = printing(MaxRewardedAdapterListener.class);
            adapter.loadInterstitialAd(params("inter_" + level), activity, interstitial);
            adapter.loadRewardedAd(params("reward_" + level), activity, rewarded);
            // Idling runs the load callbacks posted to the main looper, so the show calls below
            // come after the loads have reported.
            ShadowLooper.idleMainLooper();
            if (level.equals("high")) {
                // MAX shows only what loaded.
                adapter.showInterstitialAd(params("inter_" + level), activity, interstitial);
                adapter.showRewardedAd(params("reward_" + level), activity, rewarded);
                ShadowLooper.idleMainLooper();
            }
            // Banner and native loads each get a new printing listener and are never shown here.
            adapter.loadAdViewAd(params("banner_" + level), MaxAdFormat.BANNER, activity, printing(MaxAdViewAdapterListener.class));
            ShadowLooper.idleMainLooper();
            adapter.loadNativeAd(params("native_" + level), activity, printing(MaxNativeAdAdapterListener.class));
            ShadowLooper.idleMainLooper();
        }
    }
}
