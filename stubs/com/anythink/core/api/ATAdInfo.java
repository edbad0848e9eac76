/*
 * Stand-in for the AnyThink SDK's ad information: the placement and its eCPM.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return placementId + " ecpm " + ecpm;
    }
}
