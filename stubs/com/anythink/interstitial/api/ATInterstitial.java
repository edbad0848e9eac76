/*
 * Stand-in for the AnyThink SDK's interstitial: showing a loaded ad reports its show, then its
 * close.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

public class ATInterstitial {
    private final ATAdLoader loader;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(() -> listener.onInterstitialAdLoaded(), error -> listener.onInterstitialAdLoadFail(error));
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    public boolean isAdReady() {
        return checkAdStatus().isReady();
    }

    public void show(Activity activity) {
        ATAdInfo info = checkAdStatus().getATTopAdInfo();
        loader.take();
        loader.handler.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
