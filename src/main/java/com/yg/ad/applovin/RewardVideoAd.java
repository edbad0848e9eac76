/*
 * init creates the MAX rewarded unit and starts its first load; show plays it when ready, and
 * otherwise tells the game's callback of the failure and loads again. Display failures and closes
 * also start a new load, so the unit is refilled after every attempt. Every state change is
 * tracked through NativeBridge under the rewarded placement, and revenue goes to
 * ApplovinAd.trackRevenue.
 */
package com.yg.ad.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.yg.configs.AdEventParams;
import com.yg.configs.AdMetric;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

import static base.core.util.StringUtils.decode;

/**
 * The rewarded video: one MAX rewarded unit, loaded ahead, and loaded again after each close. The
 * game's AdCallback hears the reward, or the failure when no ad is ready.
 */
public class RewardVideoAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Defaults to the shared provider, so show can report a failure even before init replaces it.
     */
    ApplovinAd ad = AdApplication.adProvider;
    String adUnitId = "";
    MaxRewardedAd rewardedAd;

    public void init(Activity activity, ApplovinAd ad, String adUnitId) {
        this.ad = ad;
        this.adUnitId = adUnitId;
        rewardedAd = new MaxRewardedAd(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
    }

    public void show() {
        // Before init, rewardedAd is null, so show falls through to the failure report without
        // loading.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
            return;
        }
        NativeBridge.log(AdMetric.VIDEO_NOT_READY);
        ad.callback.doFail("Video", decode(ConfigKey.VIDEO_FAIL_REASON));
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    private void report(EventAction action) {
        NativeBridge.trackAdEvent(PlacementType.REWARD_VIDEO, action, new AdEventParams(adUnitId));
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        report(EventAction.REQUEST_SUCCESS);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        report(EventAction.REQUEST_FAIL);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        report(EventAction.SHOW_SUCCESS);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        report(EventAction.SHOW_FAIL);
        ad.callback.doFail("Video", decode(ConfigKey.VIDEO_FAIL_REASON));
        // Reloading after a failed display readies the next attempt, as onAdHidden does after a
        // close.
        rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
        // The reward's string form is the message the game receives on success.
        ad.callback.doSuccess("Video", reward.toString());
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        ad.trackRevenue(maxAd);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        report(EventAction.CLICK);
    }
}
