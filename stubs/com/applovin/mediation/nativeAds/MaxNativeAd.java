/*
 * Stand-in for the AppLovin MAX SDK's native ad that an adapter hands to MAX: its material.
 */
package com.applovin.mediation.nativeAds;

import android.net.Uri;
import android.view.View;

public class MaxNativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    private final Uri icon;
    private final View mediaView;

    public MaxNativeAd(String title, String body, String callToAction, Uri icon, View mediaView) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaView = mediaView;
    }

    @Override
    public String toString() {
        return "MaxNativeAd{" + title + ", " + body + ", " + callToAction + ", " + icon + (mediaView != null ? ", video" : "") + "}";
    }
}
