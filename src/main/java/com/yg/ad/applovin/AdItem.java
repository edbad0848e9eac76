/*
 * Wraps one MAX interstitial and splits its loads in two: preload fills the unit quietly, while
 * load marks a request so that the next successful load, or a unit that is already ready, is
 * handed to ApplovinAd.onAdLoaded for the revenue pick. Display, revenue and hide callbacks go
 * back to ApplovinAd, and every outcome is tracked through NativeBridge under the interstitial
 * placement. init must run before any other call, since all of them use the MAX unit it creates.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.yg.configs.AdEventParams;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

/**
 * One configured interstitial: a MAX interstitial unit of the kind that the config's type names.
 * A loaded item reports to ApplovinAd.onAdLoaded, which picks the one to show by revenue.
 */
public abstract class AdItem implements MaxAdListener, MaxAdRevenueListener {
    /**
     * The last loaded ad, kept so its revenue can be compared; a failed load or a show does not
     * clear it.
     */
    public MaxAd maxAd;
    public boolean enabled = true;
    public double weight = 1;
    final String type;
    ApplovinAd ad;
    String adUnitId;
    int index;
    MaxInterstitialAd interstitialAd;
    // A load was asked for by ApplovinAd, so its result is reported there.
    private boolean requested = false;

    AdItem(String type) {
        this.type = type;
    }

    public void init(ApplovinAd ad, Activity activity, String adUnitId, int index, RelativeLayout parent) {
        this.ad = ad;
        this.adUnitId = adUnitId;
        this.index = index;
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
    }

    public void preload() {
        if (!interstitialAd.isReady()) {
            interstitialAd.loadAd();
        }
    }

    public void load() {
        // A unit that is already ready reports at once without loading again, and the flag stays
        // false.
        if (interstitialAd.isReady()) {
            ad.onAdLoaded(this);
        } else {
            requested = true;
            interstitialAd.loadAd();
        }
    }

    public void show() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    private void report(EventAction action) {
        NativeBridge.trackAdEvent(PlacementType.INTERSTITIAL, action, new AdEventParams(adUnitId));
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        this.maxAd = maxAd;
        report(EventAction.REQUEST_SUCCESS);
        // Only a load asked for through load reaches ApplovinAd; a load from preload or from the
        // reload after a close just updates maxAd.
        if (requested) {
            requested = false;
            ad.onAdLoaded(this);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Clearing the flag means a later preload that succeeds is not taken as the answer to this
        // request.
        requested = false;
        report(EventAction.REQUEST_FAIL);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        ad.onAdDisplayed(type);
        ad.updateShowCounter();
        report(EventAction.SHOW_SUCCESS);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        report(EventAction.SHOW_FAIL);
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        ad.trackRevenue(maxAd);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Reloads as soon as the ad closes so the next show finds the unit ready.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        report(EventAction.CLICK);
    }
}
