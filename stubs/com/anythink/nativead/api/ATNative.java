/*
 * Stand-in for the AnyThink SDK's native ad requester.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

public class ATNative {
    private final ATAdLoader loader;
    private ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.loader = new ATAdLoader(placementId);
        this.listener = listener;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        loader.load(() -> listener.onNativeAdLoaded(), error -> listener.onNativeAdLoadFail(error));
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    /** The loaded native ad, or null when none is ready. */
    public NativeAd getNativeAd() {
        Object[] fill = loader.peek();
        return fill == null ? null : new NativeAd(fill);
    }
}
