/*
 * Stand-in for the AnyThink SDK's entry point. No placement has a fill until a caller's own
 * stand-in call, fill(), gives it one with an eCPM (and, for a native ad, its material).
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    /** The filled placements: placement id to {eCPM, material...}. */
    public static final Map<String, Object[]> fills = new HashMap<>();

    /** Material, for a native ad: title, description, call to action, icon URL, video URL. */
    public static void fill(String placementId, double ecpm, String... material) {
        Object[] fill = new Object[6];
        fill[0] = ecpm;
        System.arraycopy(material, 0, fill, 1, material.length);
        fills.put(placementId, fill);
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + appId + " " + appKey);
    }

    public static String getSDKVersionName() {
        // This stub returns a fixed text, not the SDK's version name.
        return "stand-in";
    }
}
