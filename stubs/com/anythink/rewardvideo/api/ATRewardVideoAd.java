/*
 * Stand-in for the AnyThink SDK's rewarded video: showing a loaded ad reports its start, the
 * reward, its end, then its close.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

public class ATRewardVideoAd {
    private final ATAdLoader loader;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(() -> listener.onRewardedVideoAdLoaded(), error -> listener.onRewardedVideoAdFailed(error));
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
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
