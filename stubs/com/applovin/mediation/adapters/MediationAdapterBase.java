/*
 * Stand-in for the AppLovin MAX SDK's adapter base class: keeps the SDK, and gives the
 * application context and the configured reward.
 */
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    protected MaxReward getReward() {
        return new MaxReward("coins", 1);
    }
}
