/*
 * Recomputes sNetwork from the active network on every broadcast; it stays true until the first
 * broadcast arrives, whatever the real state.
 */
package com.yg.ad.applovin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the connectivity broadcasts: sNetwork is true while the device is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static boolean sNetwork = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        sNetwork = info != null && info.isConnected();
    }
}
