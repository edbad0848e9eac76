package com.yg.ad.applovin;

/**
 * One configured native-banner slot; it holds the item of its type, whose revenue, times the
 * slot's weight, decides which slot shows.
 */
public class NativeSlot {
    final ApplovinAd ad;
    public String type;
    public double weight = 1;
    public FloatAdItem floatAd;
    public NativeBannerItem nativeBanner;

    public NativeSlot(ApplovinAd ad) {
        this.ad = ad;
    }

    BannerAdItem item() {
        return floatAd != null ? floatAd : nativeBanner;
    }

    /** Drops the last result and loads again; the result goes to ApplovinAd.checkAdsLoaded. */
    public void reset() {
        item().maxAd = null;
        item().load();
    }

    public double getRevenue() {
        return item().maxAd != null ? item().maxAd.getRevenue() * weight : 0;
    }

    public void show() {
        item().show();
    }

    public void refresh() {
        item().refresh();
    }

    public void remove() {
        item().remove();
    }
}
