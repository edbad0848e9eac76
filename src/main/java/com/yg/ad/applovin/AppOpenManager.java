/*
 * Keeps one AppLovin MAX app-open ad for one ad unit. When the observed lifecycle reaches
 * ON_START, it shows the ad if the SDK is initialized and the ad is ready; otherwise it starts a
 * load so a later start can show it. The same object is the ad's listener: it reports each load,
 * display and click result through NativeBridge under the splash placement. A finished or failed
 * display starts a fresh load. The pause and resume handlers do nothing.
 */
package com.yg.ad.applovin;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.yg.configs.AdEventParams;
import com.yg.configs.AdMetric;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

public class AppOpenManager implements LifecycleObserver, MaxAdListener {
    String adUnitId;
    private MaxAppOpenAd appOpenAd;
    private Context context;

    /**
     * The constructor only creates the ad and sets the listener; loading first begins in
     * showOrLoadAd, so the first start after construction requests an ad rather than showing one.
     */
    public AppOpenManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        appOpenAd = new MaxAppOpenAd(adUnitId, context);
        appOpenAd.setListener(this);
    }

    public void showOrLoadAd() {
        if (appOpenAd != null) {
            // While the SDK is not initialized nothing happens, not even a load; only the next
            // ON_START tries again.
            if (AppLovinSdk.getInstance(context).isInitialized()) {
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
        // A failed display leaves the ad unused, so a new load starts for the next start.
        appOpenAd.loadAd();


    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.SHOW_SUCCESS, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_SHOW_SUCCESS);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The shown ad is used up; the next one loads for a later start.
        appOpenAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The parameter shadows the field, so this.adUnitId reports the unit given to the
        // constructor. No retry follows a failed load here; the next load starts only from
        // showOrLoadAd.
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.REQUEST_FAIL, new AdEventParams(this.adUnitId));
        NativeBridge.log(AdMetric.SPLASH_REQUEST_FAIL);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        NativeBridge.trackAdEvent(PlacementType.SPLASH, EventAction.REQUEST_SUCCESS, new AdEventParams(adUnitId));
        NativeBridge.log(AdMetric.SPLASH_REQUEST_SUCCESS);
    }

    /**
     * This runs only if the object has been added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showOrLoadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

}
