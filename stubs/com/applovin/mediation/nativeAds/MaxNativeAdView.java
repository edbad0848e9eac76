/*
 * Stand-in for the AppLovin MAX SDK's rendered native ad view: a plain coloured panel.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 160));
        setMinimumHeight(75);
    }
}
