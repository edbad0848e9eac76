/*
 * Adds nothing to AdItem but its type, read from the Google type key through decode.
 */
package com.yg.ad.applovin;

import com.yg.configs.ConfigKey;

import static base.core.util.StringUtils.decode;

/**
 * A Google-type unit: shown at once in Google mode.
 */
public class GoogleAdItem extends AdItem {
    public GoogleAdItem() {
        super(decode(ConfigKey.TYPE_GOOGLE));
    }
}
