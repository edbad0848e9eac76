/*
 * Metric names are plain string constants, used as event names when the ad flow logs a step, a
 * failure or a timeout. Because each value is a fixed lower-case string, the log and the metric
 * stay the same even if a constant is renamed in code. The class holds no state and no behaviour.
 * A caller reads a constant and passes it to whatever logging call it uses.
 */
package com.yg.configs;

/**
 * Names of the progress and failure metrics that the modules log. Each value is its constant's
 * name in lower case.
 */
public final class AdMetric {
    /**
     * Start-up steps of the activity and the application, with a detail variant of app start.
     */
    public static final String ACTIVITY_INIT = "activity_init";
    public static final String APP_INIT = "app_init";
    public static final String APP_INIT_DETAIL = "app_init_detail";
    /**
     * Banner request, load and load-failure names. The detail variant carries the failure's
     * specifics.
     */
    public static final String BANNER_LOAD = "banner_load";
    public static final String BANNER_LOAD_FAIL = "banner_load_fail";
    public static final String BANNER_LOAD_FAIL_DETAIL = "banner_load_fail_detail";
    public static final String BANNER_REQUEST = "banner_request";
    /**
     * Failures during initialization, split by what failed: consent, launch data or the view.
     */
    public static final String INIT_CONSENT_ERROR = "init_consent_error";
    public static final String INIT_LAUNCH_DATA_ERROR = "init_launch_data_error";
    public static final String INIT_VIEW_ERROR = "init_view_error";
    /**
     * The interstitial flow from request and preload to show. ApplovinAdTest counts
     * "interstitial_no_fill" and "interstitial_request" in the log.
     */
    public static final String INTERSTITIAL_EMPTY = "interstitial_empty";
    public static final String INTERSTITIAL_NO_FILL = "interstitial_no_fill";
    public static final String INTERSTITIAL_REQUEST = "interstitial_request";
    public static final String INTERSTITIAL_SHOW = "interstitial_show";
    public static final String INTERSTITIAL_SHOW_START = "interstitial_show_start";
    public static final String PRELOAD_INTERSTITIAL = "preload_interstitial";
    /**
     * A timeout while the ad SDK starts.
     */
    public static final String SDK_INIT_TIMEOUT = "sdk_init_timeout";
    /**
     * Splash steps, each kept apart by request or show and by success or failure.
     */
    public static final String SPLASH_CLICK = "splash_click";
    public static final String SPLASH_PROGRESS = "splash_progress";
    public static final String SPLASH_REQUEST_FAIL = "splash_request_fail";
    public static final String SPLASH_REQUEST_SUCCESS = "splash_request_success";
    public static final String SPLASH_SHOW_FAIL = "splash_show_fail";
    public static final String SPLASH_SHOW_SUCCESS = "splash_show_success";
    /**
     * Rewarded-video request, and a show asked for before an ad is ready.
     */
    public static final String VIDEO_NOT_READY = "video_not_ready";
    public static final String VIDEO_REQUEST = "video_request";

    /**
     * The private constructor, with the final class, means no instance is ever made.
     */
    private AdMetric() {
    }
}
