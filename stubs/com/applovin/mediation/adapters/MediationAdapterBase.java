/*
 * Stand-in for the AppLovin MAX SDK's adapter base class: keeps the SDK, and gives the
 * application context and the reward of the ad unit that MAX serves through it (MaxAd.reward).
 */
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase {
    private final AppLovinSdk sdk;
    private String adUnitId;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    protected MaxReward getReward() {
        return MaxAd.rewardOf(adUnitId);
    }

    /** MAX names the ad unit that it serves through this adapter. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
