/*
 * Creates one MaxAdView per init and feeds its load callbacks into BannerAdItem's onLoaded and
 * onFailed, so that same view object is the one placed in the banner layer. Display and hide
 * callbacks are ignored because BannerAdItem.show reports the show itself. Display failures and
 * clicks are tracked under the banner placement.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.yg.configs.EventAction;

/**
 * A "google" banner slot: a MAX banner view.
 */
public class MaxBannerItem extends BannerAdItem implements MaxAdListener {
    MaxAdView adView;

    @Override
    public void init(ApplovinAd ad, Activity activity, String adUnitId, int index, RelativeLayout parent) {
        super.init(ad, activity, adUnitId, index, parent);
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(this);
    }

    @Override
    public void load() {
        adView.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        onLoaded(adView, maxAd);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        onFailed();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        report(EventAction.SHOW_FAIL);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        report(EventAction.CLICK);
    }
}
