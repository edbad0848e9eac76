/*
 * Only sets the type string through decode; all behaviour comes from AdItem.
 */
package com.yg.ad.applovin;

import com.yg.configs.ConfigKey;

import static base.core.util.StringUtils.decode;

/**
 * A default-type unit, shown only when it is the best of its round.
 */
public class DefaultAdItem extends AdItem {
    public DefaultAdItem() {
        super(decode(ConfigKey.TYPE_DEFAULT));
    }
}
