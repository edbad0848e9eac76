/*
 * Stand-in for the AppLovin MAX SDK's native ad loader: a load reports the unit's fill with a
 * rendered view, or no fill, on the main looper.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = MaxAd.load(adUnitId, MaxAdFormat.NATIVE);
            if (ad != null) {
                // This hands over a bare panel without the ad's material, while MAX renders the ad
                // into a template view.
                listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            }
        });
    }
}
