/*
 * Stand-in for the AnyThink SDK's rewarded video: showing a loaded ad reports its start, the
 * reward, its end, then its close.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdLoader;

public class ATRewardVideoAd extends ATAdLoader {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(() -> listener.onRewardedVideoAdLoaded(), error -> listener.onRewardedVideoAdFailed(error));
    }

    public void show(Activity activity) {
        ATAdInfo info = checkAdStatus().getATTopAdInfo();
        take();
        // Here all four callbacks fire at once and the reward is always given, whereas the SDK
        // follows real playback.
        handler.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
