/*
 * Subclasses create and load a view, then call onLoaded or onFailed. onResult decides what
 * follows: show at once, or ask ApplovinAd to load the slot after this one; subclasses that wait
 * for a revenue pick override it. show replaces whatever the parent layer holds, marks banners as
 * shown and schedules a refresh, and it reports the show and revenue only on the first show after
 * each load.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.yg.configs.AdEventParams;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

import app.util.common.ScreenUtils;

import static base.core.util.StringUtils.decode;

/**
 * The ad of one banner slot. A loaded item shows at once in the banner layer; a failed one hands
 * on to the next slot. Shown views take the current placement's width, margins and position.
 */
public abstract class BannerAdItem {
    public MaxAd maxAd;
    ApplovinAd ad;
    Activity activity;
    String adUnitId;
    int index;
    RelativeLayout parent;
    View view;
    // The loaded ad has not been shown yet, so its show and revenue are still to be reported.
    private boolean showPending = false;

    public void init(ApplovinAd ad, Activity activity, String adUnitId, int index, RelativeLayout parent) {
        this.ad = ad;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.index = index;
        this.parent = parent;
    }

    public abstract void load();

    void onLoaded(View view, MaxAd maxAd) {
        this.view = view;
        this.maxAd = maxAd;
        showPending = true;
        report(EventAction.REQUEST_SUCCESS);
        onResult(true);
    }

    void onFailed() {
        // maxAd is cleared so that NativeSlot.getRevenue counts a failed item as 0.
        maxAd = null;
        report(EventAction.REQUEST_FAIL);
        onResult(false);
    }

    void onResult(boolean loaded) {
        if (loaded) {
            show();
        } else {
            // index + 1 is passed even for the last slot, so loadAdAt is what handles running past
            // the end.
            ad.loadAdAt(index + 1);
        }
    }

    void report(EventAction action) {
        NativeBridge.trackAdEvent(PlacementType.BANNER, action, new AdEventParams(adUnitId));
    }

    public void show() {
        // Clearing the layer keeps a single banner on screen, and it also detaches this view
        // first, since addView throws if the view still has a parent.
        parent.removeAllViews();
        parent.addView(view, layoutParams());
        ad.loaded = true;
        NativeBridge.bannerShown = true;
        ad.scheduleBannerRefresh();
        // refresh calls show again, and this flag keeps a refresh from reporting the same show and
        // revenue twice.
        if (showPending) {
            showPending = false;
            report(EventAction.SHOW_SUCCESS);
            if (maxAd != null) {
                ad.trackRevenue(maxAd);
            }
        }
    }

    boolean isShown() {
        // The view counts as shown only while it is attached to this parent; another item's show
        // clears the parent, so this view then no longer counts.
        return view != null && view.getParent() == parent;
    }

    public void refresh() {
        if (isShown()) {
            show();
        }
    }

    public void remove() {
        if (isShown()) {
            parent.removeView(view);
        }
    }

    private RelativeLayout.LayoutParams layoutParams() {
        // -1 and -2 are the match-parent and wrap-content constants; other widths are dp.
        int width = ad.bannerWidth > 0 ? dp(ad.bannerWidth) : ad.bannerWidth;
        // Height always wraps the content; only the width comes from the placement.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(ad.bannerMarginLeft), dp(ad.bannerMarginTop), dp(ad.bannerMarginRight), dp(ad.bannerMarginBottom));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Only a position equal to the default key aligns to the bottom; every other value aligns
        // to the top.
        params.addRule(ad.bannerPosition.equals(decode(ConfigKey.DEFAULT_BANNER_POSITION))
                ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    private int dp(int value) {
        return ScreenUtils.dp2px(activity, value);
    }
}
