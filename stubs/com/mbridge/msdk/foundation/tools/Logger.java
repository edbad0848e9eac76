/*
 * Stand-in for the Mintegral SDK's logger.
 */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
