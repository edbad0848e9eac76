/*
 * Replaces show-or-next with a call to checkAdsLoaded, whether the load succeeded or failed.
 */
package com.yg.ad.applovin;

/**
 * An "interstitial" native-banner slot: a MAX native ad that waits to be picked by revenue.
 */
public class FloatAdItem extends NativeAdItem {
    @Override
    void onResult(boolean loaded) {
        ad.checkAdsLoaded();
    }
}
