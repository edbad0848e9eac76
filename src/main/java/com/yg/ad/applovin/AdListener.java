/*
 * A single callback that receives the icon layer's data as one string.
 */
package com.yg.ad.applovin;

/**
 * Hears the data of the icon layer when it is shown.
 */
public interface AdListener {
    void onData(String data);
}
