/*
 * Stand-in for the Mintegral SDK's revenue tracker: logs what it is given.
 */
package com.mbridge.msdk.out.reveue;

import android.content.Context;
import android.util.Log;

public class MBridgeRevenueManager {
    /**
     * Only logs, unlike Mintegral's tracker.
     */
    public static void track(Context context, MBridgeRevenueParamsEntityForMax params) {
        Log.i("MBridgeRevenueManager", "track " + params);
    }
}
