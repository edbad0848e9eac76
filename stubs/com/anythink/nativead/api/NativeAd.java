/*
 * Stand-in for the AnyThink SDK's loaded native ad: the material of its fill.
 */
package com.anythink.nativead.api;

public class NativeAd {
    private final Object[] fill;

    NativeAd(Object[] fill) {
        this.fill = fill;
    }

    /** The stand-in shows no native ad itself, so the listener never hears an event. */
    public void setNativeEventListener(ATNativeEventListener eventListener) {
    }

    public String getTitle() {
        return (String) fill[1];
    }

    public String getDescriptionText() {
        return (String) fill[2];
    }

    public String getCallToActionText() {
        return (String) fill[3];
    }

    public String getIconImageUrl() {
        return (String) fill[4];
    }

    public String getVideoUrl() {
        return (String) fill[5];
    }
}
