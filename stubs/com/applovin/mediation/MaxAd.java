/*
 * Stand-in for the AppLovin MAX SDK's loaded ad. No ad unit has a fill until a caller's own
 * stand-in call, fill(), gives it one with a revenue and a network name; reward() sets a unit's
 * reward, which is 0 with no label until then.
 */
package com.applovin.mediation;

import java.util.HashMap;
import java.util.Map;

public class MaxAd {
    /** The filled ad units: unit id to {revenue, network name}. */
    public static final Map<String, Object[]> fills = new HashMap<>();
    /** The rewards set per ad unit. */
    public static final Map<String, MaxReward> rewards = new HashMap<>();

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final String networkName;

    private MaxAd(String adUnitId, MaxAdFormat format, double revenue, String networkName) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
        this.networkName = networkName;
    }

    public static void fill(String adUnitId, double revenue, String networkName) {
        fills.put(adUnitId, new Object[]{revenue, networkName});
    }

    public static void reward(String adUnitId, String label, int amount) {
        rewards.put(adUnitId, new MaxReward(label, amount));
    }

    /** The unit's reward. */
    public static MaxReward rewardOf(String adUnitId) {
        return rewards.getOrDefault(adUnitId, new MaxReward("", 0));
    }

    /** The ad that a load of the unit gets, or null without a fill. */
    public static MaxAd load(String adUnitId, MaxAdFormat format) {
        Object[] fill = fills.get(adUnitId);
        return fill == null ? null : new MaxAd(adUnitId, format, (Double) fill[0], (String) fill[1]);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Always exact here, while MAX also reports estimated, publisher defined or undefined
     * precision.
     */
    public String getRevenuePrecision() {
        return "exact";
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * This is a string here, while MAX gives a waterfall info object.
     */
    public String getWaterfall() {
        return "waterfall of " + adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{" + adUnitId + ", " + format.getDisplayName() + ", " + networkName + ", " + revenue + "}";
    }
}
