/*
 * Runs the whole game flow under Robolectric with fills set per ad unit: the splash activity is
 * launched and the looper advanced until it finishes, then a bare activity hands itself to the
 * shared provider and triggers each placement in turn. Each call is followed by step, which prints
 * a header and runs the main-looper work due within the given time, so later calls see the effects
 * of earlier ones. The exit dialog is then confirmed by clicking its positive button.
 */
package com.yg.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.mediation.MaxAd;
import com.yg.ad.applovin.AdApplication;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.ad.applovin.SplashAdShowActivity;

import base.core.ads.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The game's part (the host): Robolectric starts the app from its manifest, the splash runs to
 * finishSplash, then a plain game activity starts the ad provider and asks for each ad.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * An empty activity gives the provider an Activity to attach views and dialogs to, with no
     * game logic of its own.
     */
    public static class GameActivity extends Activity {
    }

    /**
     * Runs every task and delayed post on the main looper that falls due within the wait; with too
     * short a wait, timed work such as the splash would still be pending at the next call.
     */
    private static void step(String what, Duration wait) {
        System.out.println("== " + what);
        ShadowLooper.idleMainLooper(wait.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // Fills are set per unit id before any activity starts, so the first loads made during the
        // splash already see them.
        MaxAd.fill("splash_unit", 0.02, "AppLovin");
        MaxAd.fill("interstitial_unit", 0.03, "Mintegral");
        MaxAd.fill("google_unit", 0.05, "AdMob");
        MaxAd.fill("reward_unit", 0.04, "AppLovin");
        MaxAd.reward("reward_unit", "coins", 10);
        MaxAd.fill("banner_unit", 0.01, "AppLovin");

        // setupActivity takes the splash through create, start and resume; its timed work then
        // waits on the looper until step advances it.
        SplashAdShowActivity splash = Robolectric.setupActivity(SplashAdShowActivity.class);
        step("splash", Duration.ofSeconds(4));
        System.out.println("== splash finished: " + splash.isFinishing());

        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // adProvider is static and was created in the application's onCreate, which Robolectric
        // runs before the first activity.
        ApplovinAd ads = AdApplication.adProvider;
        ads.initActivity(game, new AdCallback() {
            @Override
            public void doSuccess(String type, String msg) {
                System.out.println("== game heard success: " + type + " " + msg);
            }

            @Override
            public void doFail(String type, String msg) {
                System.out.println("== game heard failure: " + type + " " + msg);
            }
        });
        // The six seconds let the consent, start and preload work queued by initActivity finish
        // before any placement is asked for.
        step("consent, sdk start and preload", Duration.ofSeconds(6));
        ads.doStart();
        step("app-open ad at start", Duration.ofSeconds(1));
        ads.showBanner("{\"key_placement\":\"main\"}");
        step("banner", Duration.ofSeconds(1));
        ads.showInterstitial();
        step("interstitial", Duration.ofSeconds(4));
        ads.showVideo();
        step("rewarded video", Duration.ofSeconds(1));
        ads.gameExit();
        step("exit", Duration.ofSeconds(1));
        // The confirmation is read as the most recent dialog, so any dialog shown after gameExit's
        // would be the one clicked.
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step("exit confirmed", Duration.ofSeconds(1));
        System.out.println("== game finished: " + game.isFinishing());
    }
}
