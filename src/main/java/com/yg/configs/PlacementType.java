/*
 * The first argument of every ad-event dispatch in NativeBridge.
 */
package com.yg.configs;

/**
 * The ad placement that an ad event belongs to.
 */
public enum PlacementType {
    SPLASH, INTERSTITIAL, REWARD_VIDEO, BANNER
}
