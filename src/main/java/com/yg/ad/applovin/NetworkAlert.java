/*
 * Keeps one instance per process, holding the last dialog; the context passed to getInstance is
 * not used.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that the network is missing; a second alert is not stacked on a showing one.
 */
public class NetworkAlert {
    private static NetworkAlert instance;
    private AlertDialog dialog;

    public static NetworkAlert getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkAlert();
        }
        return instance;
    }

    public void show(Activity activity) {
        // Returns while the last dialog is still showing; a dismissed one is replaced by a new
        // dialog on the given activity.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.network_missing)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }
}
