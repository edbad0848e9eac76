/*
 * Stand-in for the AppLovin MAX SDK's banner view: a load reports the unit's fill, or no fill, on
 * the main looper; the view itself is what the caller places on screen.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
        setMinimumHeight(50);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * This reports one load only, while MAX's banner view refreshes itself on a timer unless
     * auto-refresh is stopped.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = MaxAd.load(adUnitId, MaxAdFormat.BANNER);
            if (ad != null) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            }
        });
    }
}
