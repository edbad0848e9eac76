/*
 * Stand-in for the Mintegral SDK's sender of events to a web page: logs the event and its payload.
 */
package com.mbridge.msdk.mbsignalcommon.windvane;

import android.util.Log;
import android.webkit.WebView;

public class WindVaneEventSender {
    private static final WindVaneEventSender instance = new WindVaneEventSender();

    public static WindVaneEventSender getInstance() {
        return instance;
    }

    public void fireEvent(WebView webView, String event, String params) {
        Log.i("WindVaneEventSender", "fireEvent " + event + " " + params);
    }
}
