/*
 * Static state shared between the game and the ad and statistics modules. It holds the settings
 * JSON, app, device, user and IP data that the game hands over, plus flags for what the ads are
 * showing. The config readers all read the one config object, using org.json's opt methods, so a
 * missing key gives a default and never an exception. initModules must run before any event
 * dispatch: until then trackers is empty and logEvent, trackEvent and the ad-event methods only
 * write to the log. Every dispatch logs under the tag "NativeBridge", then calls each tracker in
 * the order it was registered.
 */
package com.yg.jni;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yg.configs.AdEventParams;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.configs.StatisticsConfig;
import com.yg.firebase.statistics.MyFireBase;
import com.yg.singular.statistics.MySingular;

import base.core.ads.JsonResultListener;
import common.base.statistics.StatisticsTracker;
import common.base.util.JsonCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bridge between the ad and statistics modules and the game: the settings, the app and device
 * information that the game hands over, logging, and the dispatch of events to the trackers.
 */
public class NativeBridge {
    /**
     * The log tag. AdTestSupport.logged matches text that includes it, such as "NativeBridge
     * module started MyFireBase".
     */
    private static final String TAG = "NativeBridge";

    /** The settings; the program's start fills them from the shipped settings file. */
    public static JSONObject config = new JSONObject();
    /**
     * Shared object returned by getAppInfo. Callers write its fields in place.
     */
    public static AppInfo appInfo = new AppInfo();
    /** The account's map, or null while the game has given none. */
    public static Map deviceInfo = null;
    /** The user profile, or null while the game has given none. */
    public static JSONObject userProfile = null;
    /** The IP information, or null while the game has given none. */
    public static JSONObject ipInfo = null;

    /**
     * Global flags, public and static, so any module reads and writes them directly. No method in
     * this class changes them except ipInfoLoaded.
     */
    public static boolean bannerShown = false;
    public static boolean interstitialShown = false;
    public static long startTime = 0;
    public static boolean ipInfoLoaded = false;
    public static boolean inBackground = false;

    /**
     * Filled only by initModules and read by every dispatch method. AdTestSupport empties it
     * through reflection so that trackers do not pile up across tests.
     */
    static List<StatisticsTracker> trackers = new ArrayList<>();

    public static class AppInfo {
        public String channel = "";
        public String yw_app_id = "";
        public String engineType = "";
    }

    /**
     * hasKey, isMissing, hasConfig and hasValue all end in config.has, so they are
     * interchangeable.
     */
    public static boolean hasKey(String key) {
        return config.has(key);
    }

    public static boolean isMissing(String key) {
        return !hasKey(key);
    }

    public static boolean hasConfig(String key) {
        return hasKey(key);
    }

    public static boolean hasValue(String key) {
        return hasKey(key);
    }

    /**
     * optString returns "" for a missing key, so callers can't tell a missing key from an empty
     * value.
     */
    public static String getString(String key) {
        return config.optString(key);
    }

    public static String getConfigString(String key) {
        return getString(key);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    /**
     * A missing key, or one that isn't a number, gives 0. getDouble gives NaN instead, getBoolean
     * false and getJsonArray null.
     */
    public static int getInt(String key) {
        return config.optInt(key);
    }

    public static int getConfigInt(String key) {
        return getInt(key);
    }

    public static double getDouble(String key) {
        return config.optDouble(key);
    }

    public static boolean getBoolean(String key) {
        return config.optBoolean(key);
    }

    public static JSONArray getJsonArray(String key) {
        return config.optJSONArray(key);
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * The context is not read. The method returns whatever map the game last stored, or null.
     */
    public static Map getDeviceInfo(Context context) {
        return deviceInfo;
    }

    /**
     * retries is not used. Posting to the main looper means the callback never runs inside this
     * call, even when the caller is on the main thread. Under Robolectric it runs only once the
     * looper is idled.
     */
    public static void requestConfig(Context context, int retries, JsonCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(config));
    }

    public static void requestUserInfo(Context context, JsonResultListener listener) {
        answer(userProfile, listener);
    }

    /**
     * The flag is set after the listener returns, so code inside the callback still sees the
     * previous value.
     */
    public static void getIpInfo(Context context, JsonResultListener listener) {
        answer(ipInfo, listener);
        ipInfoLoaded = ipInfo != null;
    }

    /**
     * A null object turns into onFailure with an empty JSON object, never a null argument.
     */
    private static void answer(JSONObject data, JsonResultListener listener) {
        if (data != null) {
            listener.onSuccess(data);
        } else {
            listener.onFailure(new JSONObject());
        }
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The pairs map is printed with its own toString. ApplovinAdTest matches the resulting text,
     * such as "event event_revenue_threshold {param_bundle=...".
     */
    public static void logEvent(String name, Map pairs) {
        log("event " + name + " " + pairs);
        for (StatisticsTracker tracker : trackers) {
            tracker.logEvent(name, pairs);
        }
    }

    public static void trackEvent(String name) {
        log("trackEvent " + name);
        for (StatisticsTracker tracker : trackers) {
            tracker.trackEvent(name);
        }
    }

    /**
     * Has the same effect as reportAdEventWithParams.
     */
    public static void trackAdEvent(PlacementType placement, EventAction action, AdEventParams params) {
        reportAdEventWithParams(placement, action, params);
    }

    public static void reportAdEvent(PlacementType placement, EventAction action) {
        log("ad event " + placement + " " + action);
        for (StatisticsTracker tracker : trackers) {
            tracker.logAdEvent(placement, action);
        }
    }

    public static void reportAdEventWithParams(PlacementType placement, EventAction action, AdEventParams params) {
        // The params text is appended, so a banner show logs as "ad event BANNER SHOW_SUCCESS
        // adUnitId=n2 code=0 message=".
        log("ad event " + placement + " " + action + " " + params);
        for (StatisticsTracker tracker : trackers) {
            tracker.logAdEventWithData(placement, action, params);
        }
    }

    /**
     * Each tracker is attached, configured and initialized before it joins trackers, so it never
     * receives an event before init. Every call makes new instances and adds them. Calling twice
     * without clearing trackers sends each event twice to each module.
     */
    public static void initModules(Context context) {
        StatisticsTracker[] modules = {new MyFireBase(), new MySingular()};
        for (StatisticsTracker tracker : modules) {
            tracker.attachContext(context);
            tracker.setConfig(new StatisticsConfig());
            tracker.init(context);
            trackers.add(tracker);
            // The tests count this line, expecting it once per module per start.
            log("module started " + tracker.getClass().getSimpleName());
        }
    }

    public static void onSdkStarted() {
        log("ad sdk started");
    }

    /**
     * Only finishes the activity it is given. What shows next depends on the activity stack.
     */
    public static void finishSplash(Activity activity) {
        log("splash finished");
        activity.finish();
    }

    /**
     * Returns the key unchanged.
     */
    public static String decodeKey(String key) {
        return key;
    }
}
