/*
 * Adds nothing to AdItem but its type, read from the interstitial type key through decode.
 */
package com.yg.ad.applovin;

import com.yg.configs.ConfigKey;

import static base.core.util.StringUtils.decode;

/**
 * An interstitial-type unit: shown at once in interstitial mode.
 */
public class InterstitialAdItem extends AdItem {
    public InterstitialAdItem() {
        super(decode(ConfigKey.TYPE_INTERSTITIAL));
    }
}
