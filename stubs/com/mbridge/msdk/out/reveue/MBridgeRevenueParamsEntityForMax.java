/*
 * Stand-in for the Mintegral SDK's revenue parameters for a MAX ad.
 */
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax {
    private final String attributionPlatform;
    private final String attributionKey;
    private String adInfo;
    private String waterfall;
    private String precision;
    private double revenue;

    public MBridgeRevenueParamsEntityForMax(String attributionPlatform, String attributionKey) {
        this.attributionPlatform = attributionPlatform;
        this.attributionKey = attributionKey;
    }

    public void setMaxAdInfo(String adInfo, String waterfall) {
        this.adInfo = adInfo;
        this.waterfall = waterfall;
    }

    public void setMaxRevenueInfo(String precision, double revenue) {
        this.precision = precision;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return attributionPlatform + " " + attributionKey + " " + adInfo + " " + waterfall + " " + precision + " " + revenue;
    }
}
