/*
 * Stand-in for the Singular SDK: keeps the config it is started with and logs what it is given.
 * The device attribution callback is answered only with data that a caller's own stand-in call,
 * setAttributionData, has set. A link intent with data resolves to that data as the deep link.
 */
package com.singular.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

/**
 * Calls here only log, while the real SDK reports sessions, events, revenue and user IDs to its
 * servers.
 */
public class Singular {
    private static final String TAG = "Singular";
    private static SingularConfig config;
    private static Map<String, Object> attributionData;

    public static void setAttributionData(Map<String, Object> data) {
        attributionData = data;
    }

    public static void init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        Log.i(TAG, "init " + singularConfig.apiKey);
        Map<String, Object> data = attributionData;
        if (config.attributionHandler != null && data != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.attributionHandler.deviceAttributionCallback(data));
        }
        if (config.linkHandler != null && config.linkIntent.getData() != null) {
            // The intent's URL is passed on unresolved, unlike the real SDK.
            String link = config.linkIntent.getDataString();
            new Handler(Looper.getMainLooper()).post(() -> config.linkHandler.onResolved(new SingularLinkParams(link)));
        }
    }

    public static void event(String name) {
        Log.i(TAG, "event " + name);
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }

    public static void setCustomUserId(String userId) {
        Log.i(TAG, "setCustomUserId " + userId);
    }
}
