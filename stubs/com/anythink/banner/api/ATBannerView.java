/*
 * Stand-in for the AnyThink SDK's banner view: a plain coloured panel that loads its placement's
 * fill.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.ATAdStatusInfo;

public class ATBannerView extends FrameLayout {
    private ATAdLoader loader;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        // In this stub the view only paints a fixed colour, whereas the SDK's banner view renders
        // the loaded creative.
        setBackgroundColor(Color.rgb(200, 120, 30));
    }

    public void setPlacementId(String placementId) {
        loader = new ATAdLoader(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loader.load(() -> listener.onBannerLoaded(), error -> listener.onBannerFailed(error));
    }

    public ATAdStatusInfo checkAdStatus() {
        return loader.checkAdStatus();
    }

    /** Drops a load in flight, so that it reports to no one. */
    public void destroy() {
        loader.handler.removeCallbacksAndMessages(null);
    }

    public void timeUpRefreshView() {
        Log.i("ATBannerView", "refresh view");
    }
}
