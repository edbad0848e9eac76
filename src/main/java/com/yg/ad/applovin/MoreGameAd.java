/*
 * Builds a centred text view with the more-games text and background, which opens adUnitId as a
 * VIEW intent when tapped. It reports the view loaded with a null MaxAd, so show reports the show
 * but no revenue. A new view is built on every load.
 */
package com.yg.ad.applovin;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "default" banner slot: a "more games" banner that opens its id as a link when tapped. It
 * needs no network, so it loads at once, with no revenue.
 */
public class MoreGameAd extends BannerAdItem {
    @Override
    public void load() {
        TextView banner = new TextView(activity);
        banner.setText(R.string.more_games);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundResource(R.drawable.more_games);
        banner.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUnitId))));
        onLoaded(banner, null);
    }
}
