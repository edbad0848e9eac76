/*
 * Every ad test runs on this harness. restart() puts the program back in a just-launched state.
 * startGame() opens the game activity, starts the ad provider on it and lets six seconds of
 * main-looper time pass. idle() and logged() let a test move simulated time forward and count log
 * lines, which is how the tests check behaviour. Tests share heard and the static fake-SDK tables,
 * so restart() must run before each test, as every setUp does.
 */
package com.yg.ad.applovin;

import android.app.Activity;

import com.anythink.core.api.ATSDK;
import com.applovin.mediation.MaxAd;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.singular.sdk.Singular;
import com.yg.jni.NativeBridge;

import base.core.ads.AdCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts each test from a fresh program start: the statics that outlive a Robolectric test are
 * reset, then the application's onCreate runs again.
 */
public class AdTestSupport {
    /**
     * Filled only by CALLBACK. restart() empties it.
     */
    public static final List<String> heard = new ArrayList<>();

    public static final AdCallback CALLBACK = new AdCallback() {
        @Override
        public void doSuccess(String type, String msg) {
            heard.add("success " + type + " " + msg);
        }

        @Override
        public void doFail(String type, String msg) {
            // Records only the type, so a failure's message can't be asserted.
            heard.add("fail " + type);
        }
    };

    public static void restart() throws Exception {
        // The fake SDKs' fills and rewards go first, so the onCreate below can't serve ads left
        // from an earlier test.
        MaxAd.fills.clear();
        MaxAd.rewards.clear();
        ATSDK.fills.clear();
        heard.clear();
        ApplovinAd.sdk = null;
        ApplovinAd.adapterInitStarted.set(false);
        ApplovinAd.placementAds.clear();
        ApplovinAd.nativeAdInfos.clear();
        // Zeroing the load times means no throttle carries over from the previous test.
        ApplovinAd.lastInterstitialLoadTime = ApplovinAd.lastRewardedLoadTime = ApplovinAd.lastBannerLoadTime = 0L;
        ApplovinAd.bannerDelivered = false;
        NetworkChangeReceiver.sNetwork = true;
        NativeBridge.deviceInfo = null;
        NativeBridge.userProfile = null;
        Singular.setAttributionData(null);
        UserMessagingPlatform.leaveFormsOpen(false);
        SdkController.getInstance().setContext(null);
        ((AtomicBoolean) field(ApplovinAd.class, "sdkInitStarted").get(null)).set(false);
        ((List<?>) field(NativeBridge.class, "trackers").get(null)).clear();
        field(ConsentHelper.class, "instance").set(null, null);
        field(NetworkAlert.class, "instance").set(null, null);
        // Cleared just before onCreate, so a test's logged() counts include this start-up's lines,
        // such as "module started MyFireBase", exactly once.
        ShadowLog.clear();
        // Runs the application's start again on the same Robolectric application object, which
        // fills NativeBridge.config from the settings and rebuilds the ad provider.
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The game's activity, with the ad provider started on it. */
    public static Activity startGame() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdApplication.adProvider.initActivity(activity, CALLBACK);
        // Six seconds cover the start-up steps the tests expect, such as consent and SDK start.
        // ApplovinAdTest's fifteen-second consent timeout shows that longer waits need more
        // idling.
        idle(6);
        return activity;
    }

    public static void idle(double seconds) {
        // Seconds become milliseconds by rounding: 1.5 gives 1500 ms and 0.0004 gives 0, which
        // runs only tasks that are already due.
        ShadowLooper.idleMainLooper(Math.round(seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** The number of log lines, as "tag message", that contain the text. */
    public static long logged(String text) {
        // Lines with a null message are skipped. Tag and message are joined with a space, so a
        // search may span both: "NativeBridge ad event" matches tag NativeBridge with message "ad
        // event ...".
        return ShadowLog.getLogs().stream().filter(item -> item.msg != null && (item.tag + " " + item.msg).contains(text)).count();
    }
}
