/*
 * Splash screen that runs a splash flow and an ad flow side by side, and leaves through
 * NativeBridge.finishSplash only after both have ended. In the splash flow, a matching engine type
 * waits on a remote config request; otherwise the logo fades in over 2000 ms, pauses 500 ms, then
 * fades out, and either path sets configReady. In the ad flow, an app-open ad for a configured
 * unit is shown as soon as it loads, with a retry at 3000 ms. The ad flow sets adFinished when the
 * ad is hidden or fails to load or display, or at once when no unit is configured.
 */
package com.yg.ad.applovin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.yg.configs.AdEventParams;
import com.yg.configs.AdMetric;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

import platform.ui.navigation.NavbarHelper;

import common.base.util.JsonCallback;
import common.base.util.StringUtils;

import org.json.JSONObject;

public class SplashAdShowActivity extends Activity implements MaxAdListener {

    private MaxAppOpenAd appOpenAd;
    private AppOpenManager appOpenManager = null;
    String adUnitId = "";
    View splashView;
    /**
     * Set by the first ad outcome; once true, a later load is no longer shown.
     */
    boolean adFinished = false;
    /**
     * Set in onAdDisplayed; it keeps the 3000 ms fallback from showing or loading again after an
     * ad has appeared.
     */
    boolean adShown = false;
    /**
     * Set by whichever splash path runs; it is the second condition proceedIfReady waits for.
     */
    boolean configReady = false;


    private void fadeIn(View view) {
        view.animate().alpha(1.0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The what value 0 is never read; handleMessage treats any message as the end of
                // the 500 ms pause.
                handler.sendEmptyMessageDelayed(0,500);

            }
        });
    }

    private void setupSplashView() {
        splashView = findViewById(R.id.splash_logo);
        splashView.setAlpha(0);
        splashView.setVisibility(View.VISIBLE);
        fadeIn(splashView);
    }

    /**
     * The fade-out is not awaited: configReady is set and proceedIfReady runs right away, so the
     * exit can start while the logo is still fading.
     */
    private void fadeOutAndProceed(View view) {
        if (view != null) {
            view.animate().alpha(0).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
        configReady = true;
        proceedIfReady();
        NativeBridge.log(AdMetric.SPLASH_PROGRESS);
    }

    // Leaves the splash only once both the ad flow and the splash flow are done, and only once
    private void proceedIfReady() {
        // Both flows call this at their ends, so whichever finishes second triggers the exit; the
        // isFinishing check skips the call once the activity is already finishing.
        if (adFinished && configReady && !isFinishing()) {
            NativeBridge.finishSplash(this);
        }
    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, so handleMessage runs
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fadeOutAndProceed(splashView);

        }
    };

    private void fetchConfigAndProceed() {
        // The callback only marks the splash flow done; on this path no layout is set, so no logo
        // is drawn.
        NativeBridge.requestConfig(this, 3, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                configReady = true;
                proceedIfReady();
                NativeBridge.log(AdMetric.SPLASH_PROGRESS);
            }
        });
    }

    /**
     * If the SDK is not initialized, nothing happens and adFinished stays false, so the exit waits
     * for some other ad callback.
     */
    public void showAppOpenAd() {
        if (appOpenAd != null) {
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                if (appOpenAd.isReady()) {
                    appOpenAd.showAd();
                } else {
                    appOpenAd.loadAd();
                }

            }

        }
    }


    @Override
    public void onAdClicked(MaxAd ad) {
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.CLICK, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_CLICK);

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.SHOW_FAIL, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_SHOW_FAIL);
        // This starts a new load, but adFinished is set right after, so onAdLoaded will not show
        // the ad from that load.
        appOpenAd.loadAd();
        adFinished = true;
        proceedIfReady();


    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        adShown = true;
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.SHOW_SUCCESS, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_SHOW_SUCCESS);
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        // Closing the ad ends the ad flow; the exit follows if the splash flow has already ended.
        adFinished = true;
        proceedIfReady();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The parameter shadows the field, so this.adUnitId reports the unit read from config in
        // onCreate.
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.REQUEST_FAIL, new AdEventParams(this.adUnitId));
        NativeBridge.log(AdMetric.SPLASH_REQUEST_FAIL);
        adFinished = true;
        proceedIfReady();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.REQUEST_SUCCESS, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_REQUEST_SUCCESS);
        // A loaded ad is shown at once, even before the 3000 ms fallback below runs, unless the ad
        // flow has already ended.
        if (!adFinished) {
            appOpenAd.showAd();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeBridge.log(AdMetric.SPLASH_PROGRESS);

        // Chooses the splash path. On a match, the only wait is the config request; otherwise the
        // white-backed logo takes 2000 + 500 ms before its fade-out sets configReady.
        if (NativeBridge.getAppInfo().engineType.toLowerCase().contains(StringUtils.decrypt(ConfigKey.ENGINE_TYPE_KEYWORD))) {
            fetchConfigAndProceed();
        } else {
            setContentView(R.layout.activity_splash);
            View parent = findViewById(R.id.splash_content);
            ViewGroup viewGroup = (ViewGroup) parent.getParent();
            viewGroup.setBackgroundColor(Color.WHITE);
            setupSplashView();

        }
        NavbarHelper.hideNavbar(this);
        // On Android P and later, the window may draw into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // android p
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attrs);
        }
        // Without a configured unit no ad is created, and adFinished is set at once, so the splash
        // leaves as soon as its own flow ends.
        if (NativeBridge.hasConfig(StringUtils.decrypt(ConfigKey.SPLASH_AD_UNIT_KEY))) {
            adUnitId = NativeBridge.getConfigString(StringUtils.decrypt(ConfigKey.SPLASH_AD_UNIT_KEY));

            appOpenAd = new MaxAppOpenAd(adUnitId, this);

            appOpenAd.setListener(this);
            appOpenAd.loadAd();


            // After 3000 ms, while the ad flow has not ended and no ad has been shown, shows the ad
            // if it is ready, or starts another load.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!adFinished && !adShown) {
                        showAppOpenAd();
                    }

                }
            }, 3000);
        } else {
            adFinished = true;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appOpenAd is null when no unit was configured, so nothing needs releasing.
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
    }
}
