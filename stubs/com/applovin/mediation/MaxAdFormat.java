/*
 * Stand-in for the AppLovin MAX SDK's ad formats.
 */
package com.applovin.mediation;

public enum MaxAdFormat {
    INTERSTITIAL("Interstitial"), REWARDED("Rewarded"), APP_OPEN("App Open"), BANNER("Banner"), NATIVE("Native");

    private final String displayName;

    MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getLabel() {
        return name();
    }

    public String getDisplayName() {
        return displayName;
    }
}
