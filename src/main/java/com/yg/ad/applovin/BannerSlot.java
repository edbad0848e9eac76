/*
 * Forwards load, refresh and remove to its item, taken as the native ad, else the banner, else the
 * more-games banner; with none set, item is null and each call throws a NullPointerException.
 */
package com.yg.ad.applovin;

/**
 * One configured banner slot; it holds the item of its type.
 */
public class BannerSlot {
    final ApplovinAd ad;
    public String type;
    public NativeAdItem nativeAd;
    public MaxBannerItem banner;
    public MoreGameAd moreGame;

    public BannerSlot(ApplovinAd ad) {
        this.ad = ad;
    }

    BannerAdItem item() {
        return nativeAd != null ? nativeAd : banner != null ? banner : moreGame;
    }

    public void load() {
        item().load();
    }

    public void refresh() {
        item().refresh();
    }

    public void remove() {
        item().remove();
    }
}
