/*
 * Stand-in helper for the AnyThink SDK's ads, the base of its interstitial, rewarded and native
 * ads: a load reports the placement's fill, or no fill, on the main looper; the loaded ad is
 * ready until it is taken to be shown.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class ATAdLoader {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loading;
    private Object[] fill;

    public ATAdLoader(String placementId) {
        this.placementId = placementId;
    }

    public void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        loading = true;
        handler.post(() -> {
            loading = false;
            fill = ATSDK.fills.get(placementId);
            if (fill != null) {
                onLoaded.run();
            } else {
                onFailed.accept(new AdError("4001", "No fill for " + placementId));
            }
        });
    }

    public boolean isAdReady() {
        return fill != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, fill == null ? null : new ATAdInfo(placementId, (Double) fill[0]));
    }

    /** The loaded fill, or null when none is ready. */
    public Object[] peek() {
        return fill;
    }

    /** Takes the loaded fill, or null when none is ready. */
    public Object[] take() {
        Object[] taken = fill;
        fill = null;
        return taken;
    }
}
