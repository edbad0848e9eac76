/*
 * Stand-in for the AnyThink SDK's native ad requester.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdLoader;

import java.util.Map;

public class ATNative extends ATAdLoader {
    private ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the extras, whereas the SDK passes them on to its ad requests.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        load(() -> listener.onNativeAdLoaded(), error -> listener.onNativeAdLoadFail(error));
    }

    /** The loaded native ad, or null when none is ready. */
    public NativeAd getNativeAd() {
        Object[] fill = peek();
        return fill == null ? null : new NativeAd(fill);
    }
}
