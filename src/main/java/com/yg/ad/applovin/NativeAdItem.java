/*
 * Creates the MaxNativeAdLoader on the first load only and reuses it after that, so its listener
 * is registered once. Each result goes to onLoaded, with the view MAX rendered, or to onFailed.
 */
package com.yg.ad.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * An "interstitial" banner slot: a MAX native ad, shown in the view MAX renders it into.
 */
public class NativeAdItem extends BannerAdItem {
    MaxNativeAdLoader loader;

    @Override
    public void load() {
        // The loader is created here, not in init, which has already stored the unit id and
        // activity the loader needs.
        if (loader == null) {
            loader = new MaxNativeAdLoader(adUnitId, activity);
            loader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd maxAd) {
                    onLoaded(nativeAdView, maxAd);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    onFailed();
                }
            });
        }
        loader.loadAd();
    }
}
