/*
 * Wraps the slot's float or native-banner item and guards every call, so a slot with neither does
 * nothing.
 */
package com.yg.ad.applovin;

/**
 * One configured native-banner slot; it holds the item of its type, whose revenue, times the
 * slot's weight, decides which slot shows. A slot of another type has no item: it loads nothing,
 * earns 0 and shows nothing.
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
        if (item() != null) {
            // Clearing maxAd first makes getRevenue return 0 until this load succeeds, so a stale
            // result cannot win the pick.
            item().maxAd = null;
            item().load();
        }
    }

    public double getRevenue() {
        // Revenue 0.02 with weight 1.5 gives 0.03; a cleared or failed item gives 0.
        return item() != null && item().maxAd != null ? item().maxAd.getRevenue() * weight : 0;
    }

    public void show() {
        if (item() != null) {
            item().show();
        }
    }

    public void refresh() {
        if (item() != null) {
            item().refresh();
        }
    }

    public void remove() {
        if (item() != null) {
            item().remove();
        }
    }
}
