/*
 * Like FloatAdItem, but for banners: every load result, success or failure, goes to
 * checkAdsLoaded.
 */
package com.yg.ad.applovin;

/**
 * A "google" native-banner slot: a MAX banner view that waits to be picked by revenue.
 */
public class NativeBannerItem extends MaxBannerItem {
    @Override
    void onResult(boolean loaded) {
        ad.checkAdsLoaded();
    }
}
