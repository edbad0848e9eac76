/*
 * Stand-in for the Mintegral SDK's video container: its web view, and a pause and resume that log.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class MBTempContainer {
    public static final String TAG = "MBTempContainer";
    WebView webView;

    public MBTempContainer(Context context) {
        webView = new WebView(context);
    }

    public void onPause() {
        Log.i(TAG, "pause");
    }

    public void onResume() {
        Log.i(TAG, "resume");
    }
}
