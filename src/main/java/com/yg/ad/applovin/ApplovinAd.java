/*
 * Runs an Android app's ads through the AppLovin MAX SDK behind the AdProvider interface.
 * initApplication must run first because it creates the consent helper; initActivity then builds
 * the view layers, records the launch and waits on consent before starting the SDK, once per
 * process, through initSdkOnce. The SDK's init callback calls startPreload, which builds banner,
 * native and interstitial items from remote config and schedules an interstitial preload. Each
 * interstitial request opens a numbered round: loaded items are ranked by revenue in priceCache
 * under that round, and the best is shown when every item has reported or a timeout fires. Banners
 * either run a native-slot cycle that shows the highest-revenue slot or a waterfall from slot 0,
 * while each displayed ad's revenue is sent to analytics events.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.android.ump.FormError;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForMax;
import com.yg.configs.AdEventParams;
import com.yg.configs.AdMetric;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.jni.NativeBridge;

import base.core.ads.AdCallback;
import base.core.ads.AdProvider;
import base.core.ads.JsonResultListener;
import base.core.storage.Prefs;
import base.core.util.StringUtils;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import static base.core.util.StringUtils.decode;
import static com.yg.jni.NativeBridge.getAppInfo;
import static com.yg.jni.NativeBridge.getBoolean;
import static com.yg.jni.NativeBridge.getDeviceInfo;
import static com.yg.jni.NativeBridge.getDouble;
import static com.yg.jni.NativeBridge.getInt;
import static com.yg.jni.NativeBridge.getIpInfo;
import static com.yg.jni.NativeBridge.getJsonArray;
import static com.yg.jni.NativeBridge.getString;
import static com.yg.jni.NativeBridge.hasKey;
import static com.yg.jni.NativeBridge.initModules;
import static com.yg.jni.NativeBridge.isMissing;
import static com.yg.jni.NativeBridge.log;
import static com.yg.jni.NativeBridge.logEvent;
import static com.yg.jni.NativeBridge.onSdkStarted;
import static com.yg.jni.NativeBridge.reportAdEvent;
import static com.yg.jni.NativeBridge.reportAdEventWithParams;

/**
 * Holds all ad state for one activity, though sdk, the init flags, listeners and the placement
 * maps are static and so are shared by every instance. Field initializers create Handlers with the
 * no-argument constructor, so the object must be built on a thread that has a Looper, normally the
 * main thread.
 */
public class ApplovinAd implements AdProvider {
    private final String sdkKey = decode(ConfigKey.SDK_KEY);
    AppLovinSdkSettings sdkSettings;
    public String bannerAdUnit = decode(ConfigKey.BANNER_AD_UNIT);
    public static final AtomicBoolean adapterInitStarted = new AtomicBoolean();
    /**
     * Static and created once: initSdk returns at once when it is already set, so only the first
     * caller's settings and key take effect.
     */
    public static AppLovinSdk sdk;
    public Context context = null;
    public AdCallback callback = null;
    // 根节点
    private RelativeLayout rootLayout = null;
    // 横幅广告
    private RelativeLayout bannerLayout = null;
    // 中间层
    public RelativeLayout contentLayer = null;
    // 图标层
    private RelativeLayout iconLayer = null;
    // 顶部层
    public RelativeLayout overlayLayer = null;

    public static Long lastBannerLoadTime = 0L;

    /**
     * Maps an interstitial round number to the items that loaded for it, with the highest adjusted
     * revenue kept at position 0. A null value means the round was already consumed by a show;
     * onAdLoaded then routes new loads to the next round.
     */
    private Map<Integer, List<AdItem>> priceCache = new HashMap<>();
    private Map<Integer, List<AdItem>> fallbackCache = new HashMap<>();

    // 当前显示插屏广告 投放轮次
    int currentIndex = 0;
    int index = 0;

    private double[] priceFloors = null;

    int layoutWidth = -2;
    int noneIndex = -1;

    private boolean videoPending = true;
    public boolean canceled = false;
    // 默认展示方式
    public String defaultType = decode(ConfigKey.TYPE_GOOGLE);

    // 最小收益
    private double minRevenue = 0.01;
    /**
     * Created only in the SDK init callback, and only when the splash key is configured, so
     * doStart must check it for null.
     */
    private AppOpenManager appOpenManager = null;
    private RewardVideoAd rewardVideoAd;
    private ConsentHelper consentHelper;
    private NetworkChangeReceiver networkReceiver;
    Configuration configuration = null;
    /**
     * Captured once in initViews; onConfigurationChanged does nothing, so it keeps the orientation
     * seen at startup and showBanner uses that value to size unknown placements.
     */
    int orientation = 0;
    /**
     * Start of the app session in milliseconds; showInterstitial measures INTERSTITIAL_START_DELAY
     * from it.
     */
    long startTime;
    /**
     * Set only by the SDK init callback; the 5-second check in initSdk reads it to log a timeout.
     */
    boolean sdkInitialized = false;


    public int defaultIntervalSec = 1800;
    /**
     * Holds the stored count from before this launch's increment, so it is 0 on the very first
     * launch, which getShowMode mode 0 and onAdDisplayed depend on.
     */
    public int launchCount = 0;
    public boolean wasPaused = false;
    public Activity activity = null;
    public boolean isGamePackage = false;
    /**
     * True once consent handling is settled, whether by success, callback, timeout or skip. Every
     * public ad entry point checks it through isInitialized and gives up while it is false.
     */
    boolean initialized = false;
    /**
     * Counts 5-second consent timeout ticks; the third tick forces initialization.
     */
    int retryCount = 0;
    Map deviceInfo = null;
    JSONObject userInfo = null;
    /**
     * Records how far buildUserIdentifier got, 0 to 3, so that its failure log shows which device
     * field broke parsing.
     */
    int identifierStep = 0;
    String userId = "";
    String uid = "";
    String registerDate = "";
    boolean nativeBannerInitialized = false;
    /**
     * Marks banner content as loaded. requestNativeAds and loadOrShowFallback refresh existing
     * slots instead of reloading when it is true, and removeBanner clears it.
     */
    public boolean loaded = false;
    // 横幅广告是否隐藏
    public boolean bannerHidden = true;

    String bannerKey = "";

    /**
     * -2 is the value of LayoutParams.WRAP_CONTENT and -1 that of MATCH_PARENT; showBanner picks
     * among these or a fixed width.
     */
    int bannerWidth = -2;

    int bannerRefreshSec = 60;
    int bannerMarginTop = 0;
    int bannerMarginBottom = 0;
    int bannerMarginLeft = 0;
    int bannerMarginRight = 0;
    String bannerPosition = decode(ConfigKey.DEFAULT_BANNER_POSITION);
    /**
     * Overwritten only when a showBanner request carries KEY_DEFERRED, so a value from an earlier
     * request carries over to later ones that omit it.
     */
    boolean deferredLoad = false;
    /**
     * Last banner request JSON; startPreload replays it when a banner was asked for before the SDK
     * was ready.
     */
    String bannerConfigJson = "";

    // 网络检测次数
    private int networkCheckCount = 0;

    /**
     * 按位置 id 保存的横幅广告配置
     */
    public Map<String, JSONObject> bannerConfigs = new HashMap<String, JSONObject>();
    public int defaultRefreshSec = 60;

    private boolean exitShown = false;
    private boolean exitVideoPending = false;

    private List<String> unusedKeys = new ArrayList<>();

    public final int maxCacheSize = 100;

    /**
     * Formats the current day as eight digits; used both for the first-launch date and as the
     * per-day show-count key.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Decides whether consent must be collected before the SDK starts. Every branch ends by
     * setting initialized and calling initSdkOnce, either right away or after the consent callback
     * or a 15-second fallback.
     */
    private void initConsent(Context mContext) {
        // Prefs holds the last remote value, defaulting to true, so a launch whose config lacks
        // the key reuses the previous decision; a present key overwrites it.
        boolean isUmp = Prefs.getBoolean("is_ump", true);
        if (hasKey("is_ump")) {
            isUmp = getBoolean("is_ump");
            Prefs.putBoolean("is_ump", isUmp);
        }
        if (!isUmp) {
            initialized = true;
            initSdkOnce(mContext);
            return;
        }

        // Consent already gathered in an earlier session lets the SDK start at once without
        // showing a form.
        if (consentHelper.isConsentReady()) {
            initialized = true;
            initSdkOnce(mContext);
        } else if (getAppInfo().channel.equals("googleplay")) {
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        // The pre-incremented retryCount times 5 yields the elapsed seconds for
                        // the log: 5, 10, then 15.
                        log(String.format("谷歌隐私弹窗超过%s秒未执行回调,直接触发初始化方法", ++retryCount * 5));
                        // On the third tick, at about 15 seconds, the handler is cleared and the
                        // SDK is started regardless of consent. initSdkOnce's guard keeps a late
                        // consent callback from starting it again.
                        if (retryCount == 3) {
                            // 销毁定时器
                            timeoutHandler.removeCallbacksAndMessages(null);
                            // 强制执行 初始化
                            initialized = true;
                            initSdkOnce(mContext);
                        } else {
                            timeoutHandler.postDelayed(this, 5000);
                        }
                    }
                }
            };
            // The fallback timer starts before the consent request so it also covers a request
            // that never calls back.
            timeoutHandler.postDelayed(timeoutRunnable, 5000);


            // The consent helper's callback receives a FormError; onConsentFailed cancels the
            // fallback timer and starts the SDK.
            consentHelper.requestConsent(activity, error -> onConsentFailed(mContext, error));
        } else {
            initialized = true;
            initSdkOnce(mContext);
        }
    }

    /**
     * Persists launch bookkeeping: the first-launch day is written once, and the launch counter is
     * read into launchCount and then stored incremented by one.
     */
    private void recordLaunch() {
        // A stored 0 means no date has been saved yet; the day is kept as an int parsed from the
        // yyyyMMdd string.
        if (Prefs.getInt(decode(ConfigKey.FIRST_LAUNCH_DATE)) == 0) {
            Prefs.putInt(decode(ConfigKey.FIRST_LAUNCH_DATE), Integer.parseInt(dateFormat.format(new Date())));
        }
        launchCount = Prefs.getInt(decode(ConfigKey.LAUNCH_COUNT));
        Prefs.putInt(decode(ConfigKey.LAUNCH_COUNT), launchCount + 1);
        String packageName = activity.getPackageName();
        // A substring match on the package name, so any package containing that text is treated as
        // a game package.
        if (packageName.contains("com.yg.toys.games")) {
            isGamePackage = true;
        }
        Prefs.putLong(decode(ConfigKey.LAST_OPEN_TIME), System.currentTimeMillis());
        // 记录上次打开应用的时间
    }

    /**
     * Configures and creates the shared AppLovin SDK instance, tags it with the user identifier
     * JSON and the age-restriction flag, then starts initialization. The init callback creates the
     * app-open manager when configured and calls startPreload.
     */
    private void initSdk(Context context) {
        if (sdk != null) return;

        sdkSettings = new AppLovinSdkSettings(context);
        sdkSettings.setExtraParameter(decode(ConfigKey.EXTRA_AD_FORMAT), MaxAdFormat.INTERSTITIAL.getLabel());
        sdkSettings.setExtraParameter(decode(ConfigKey.EXTRA_AD_FORMAT), MaxAdFormat.REWARDED.getLabel());
        sdkSettings.setExtraParameter(decode(ConfigKey.EXTRA_AD_FORMAT), MaxAdFormat.NATIVE.getLabel());
        sdkSettings.setExtraParameter(decode(ConfigKey.EXTRA_AD_FORMAT), MaxAdFormat.BANNER.getLabel());
        sdkSettings.setExtraParameter(decode(ConfigKey.EXTRA_FLAG), "0");

        sdk = AppLovinSdk.getInstance(sdkKey, sdkSettings, context);
        sdk.setMediationProvider("max");
        // The identifier is the URL-encoded JSON from buildUserIdentifier, or raw JSON if building
        // it failed.
        String data = buildUserIdentifier();
        sdk.setUserIdentifier(data);
        // The age-restricted privacy flag is set only when the remote config holds the key;
        // otherwise the SDK default stands.
        if (hasKey(decode(ConfigKey.AGE_RESTRICTED))) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(getBoolean(decode(ConfigKey.AGE_RESTRICTED)), context);
        }

        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                sdkInitialized = true;
                // The callback runs even when initialization did not succeed, so success and
                // failure are logged separately and preloading still starts.
                if (sdk.isInitialized()) {
                    log(decode(ConfigKey.LOG_SDK_INIT_SUCCESS));
                } else {
                    log(decode(ConfigKey.LOG_SDK_INIT_FAIL));
                }
                if (hasKey(decode(ConfigKey.SPLASH_AD_UNIT_KEY))) {
                    appOpenManager = new AppOpenManager(context, getString(decode(ConfigKey.SPLASH_AD_UNIT_KEY)));
                }

                startPreload();
            }
        });

        // Purely diagnostic: after 5 seconds it logs a timeout if the init callback has not
        // arrived, and changes nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sdkInitialized) {
                    log(AdMetric.SDK_INIT_TIMEOUT);
                }
            }
        }, 5000);
    }

    /**
     * Consent callback path: cancels the pending 5-second fallback ticks so they cannot fire
     * later, then marks consent settled and starts the SDK.
     */
    private void onConsentFailed(Context mContext, FormError error) {
        timeoutHandler.removeCallbacksAndMessages(null);
        initialized = true;//初始化结束
        initSdkOnce(mContext);
    }

    /**
     * 预加载
     */
    private Handler preloadHandler = new Handler();
    /**
     * 标记流程是否已经开始
     */
    private boolean startPreloadCalled = false;

    /**
     * Runs once per instance from the SDK init callback. It schedules onPreloadTimeout after
     * PRELOAD_DELAY seconds, builds the reward-video and banner and interstitial items, and
     * replays a banner request made before the SDK was ready.
     */
    private void startPreload() {
        if (startPreloadCalled) {
            return;
        }
        startPreloadCalled = true;

        double timeout = 5.0;
        // Any configured value above -1 is accepted, so 0 preloads on the next loop pass; for
        // example 2.5 seconds rounds to a 2500 ms delay, and without the key the delay is 5000 ms.
        if (hasKey(decode(ConfigKey.PRELOAD_DELAY)) && getDouble(decode(ConfigKey.PRELOAD_DELAY)) > -1) {
            timeout = getDouble(decode(ConfigKey.PRELOAD_DELAY));
        }

        // onPreloadTimeout sets the handler to null, so it is recreated here if needed.
        if (preloadHandler == null) {
            preloadHandler = new Handler();
        }
        preloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreloadTimeout();
            }
        }, Math.round(timeout * 1000));

        // The items must exist before the delayed onPreloadTimeout iterates adItems, which is why
        // they are built here synchronously.
        initRewardVideo();
        initNativeBanner();

        // showBanner clears bannerHidden before its init check, so a request made too early is
        // remembered and replayed here with its saved JSON.
        if (!bannerHidden) {
            showBanner(bannerConfigJson);
        }
    }

    public static Long lastRewardedLoadTime = 0L;
    public static Long lastInterstitialLoadTime = 0L;
    public static boolean bannerDelivered = false;
    /**
     * Static guard that makes initSdkOnce start the SDK and native modules at most once per
     * process, even across instances or racing callbacks.
     */
    private static final AtomicBoolean sdkInitStarted = new AtomicBoolean();


    /**
     * Inserts a loaded item into a round's list, keeping the best-paying item at position 0; the
     * rest are appended without sorting. The round's list must already exist, since a missing list
     * throws and the exception is only logged.
     */
    private void addToPriceCache(int index, AdItem adItem) {
        try {

            List<AdItem> adItems = priceCache.get(index);
            AdItem max;
            double maxRevenuePrice = 0.0;
            // The first item into an empty list simply becomes the leader.
            if (adItems.size() > 0) {
                max = adItems.get(0);

                maxRevenuePrice = max.maxAd.getRevenue();

                double cacheRevenuePrice = adItem.maxAd.getRevenue();
                // A REVENUE_RATIO above 1 boosts interstitial-type items, but only for the
                // comparison and only when neither item is a Google item from an admob or google
                // network. For example, with ratio 1.2, an InterstitialAdItem at 0.010 compares as
                // 0.012 and beats a DefaultAdItem at 0.011; stored revenues stay unchanged.
                if (hasKey(decode(ConfigKey.REVENUE_RATIO)) && getDouble(decode(ConfigKey.REVENUE_RATIO)) > 1) {
                    double ratio = getDouble(decode(ConfigKey.REVENUE_RATIO));
                    boolean haveAdmob = false;
                    if (max instanceof GoogleAdItem) {
                        if (max.maxAd.getNetworkName().toLowerCase().contains("admob") || max.maxAd.getNetworkName().toLowerCase().contains("google")) {
                            haveAdmob = true;
                        }
                    }

                    boolean cacheHaveAdmob = false;
                    if (adItem instanceof GoogleAdItem) {
                        if (adItem.maxAd.getNetworkName().toLowerCase().contains("admob") || adItem.maxAd.getNetworkName().toLowerCase().contains("google")) {
                            cacheHaveAdmob = true;
                        }
                    }

                    // 两者都不是谷歌广告时才按比例调整收益
                    if (!haveAdmob && !cacheHaveAdmob) {
                        if (max instanceof InterstitialAdItem) {
                            maxRevenuePrice = max.maxAd.getRevenue() * ratio;
                        }
                        if (adItem instanceof InterstitialAdItem) {
                            cacheRevenuePrice = adItem.maxAd.getRevenue() * ratio;
                        }

                    }
                }


                // The leader stays on top only when it pays strictly more; on a tie the newcomer
                // takes position 0.
                if (maxRevenuePrice > cacheRevenuePrice) {

                    adItems.add(adItem);
                } else {

                    // The newcomer replaces the leader and the old leader moves to the end, so
                    // position 0 always holds the highest adjusted revenue.
                    adItems.set(0, adItem);

                    adItems.add(max);
                }

            } else {

                adItems.add(adItem);
            }
            // Reputs the same list object; the call only matters if the map had lost the entry.
            priceCache.put(index, adItems);
        } catch (Exception e) {

            e.printStackTrace();
            log("加载成功后添加到价格缓存产生异常：" + e.getMessage());
        }
    }


    /**
     * 网络检测
     */
    private void checkNetwork() {
        // Counts failed shows made while the receiver reports no network. Once the count exceeds
        // the limit, 2 by default so on the third failure, it shows the no-network alert.
        if (NetworkChangeReceiver.sNetwork) {
            return;
        }
        networkCheckCount++;
        int limit = 2;
        if (hasKey("no_network_check_count")) {
            limit = getInt("no_network_check_count");
        }
        if (networkCheckCount > limit) {
            NetworkAlert.getInstance(context).show(activity);
            // Resetting the last show time lets the next interstitial request pass the interval
            // cooldown immediately.
            lastInterstitialShowTime = 0;
        }
    }


    /**
     * Formats with the default locale, no grouping separators and at most precision decimals,
     * using NumberFormat's default half-even rounding; for example 1234.5678 with precision 2
     * gives 1234.57 in a locale whose decimal mark is a dot.
     */
    public static String formatNumber(double number, int precision) {
        // 创建 NumberFormat 实例
        NumberFormat numberFormat = NumberFormat.getInstance();

        // 设置不使用千位分隔符
        numberFormat.setGroupingUsed(false);

        // 设置最大小数位数为指定的精度
        numberFormat.setMaximumFractionDigits(precision);

        // 返回格式化后的字符串
        return numberFormat.format(number);
    }


    String pendingBannerConfig = "";

    /**
     * Picks interstitial mode while the configured show counter for the current key stays below
     * SHOW_COUNT_LIMIT, and Google mode otherwise. Both SHOW_COUNT_MODE and the limit must be
     * present, and a limit of 0 or less disables the switch.
     */
    private String getShowMode() {
        String showMode = decode(ConfigKey.TYPE_GOOGLE);

        if (hasKey(decode(ConfigKey.SHOW_COUNT_MODE)) && hasKey(decode(ConfigKey.SHOW_COUNT_LIMIT))) {
            int maxCount = getInt(decode(ConfigKey.SHOW_COUNT_LIMIT)); //阈值

            if (maxCount > 0) {
                int countMode = getInt(decode(ConfigKey.SHOW_COUNT_MODE)); //0：首次启动 1：根据启动次数 2：根据天计数

                String key = "";

                // Mode 0 yields a key only on the first launch, when launchCount is 0; mode 1 keys
                // by launch number, and mode 2 by day. For example, mode 2 with limit 3 forces
                // interstitial mode for the first three interstitial displays each day, since
                // onAdDisplayed increments the counter under the same key.
                if (countMode == 0) {
                    key = launchCount == 0 ? "0" : "";
                } else if (countMode == 1) {
                    // 根据 启动次数 作为 key
                    key = String.valueOf(launchCount);
                } else if (countMode == 2) {
                    // 根据 日期 作为 key
                    key = dateFormat.format(new Date());

                }

                // An empty key, as on any later launch in mode 0 or with an unknown mode, falls
                // back to Google mode.
                if (!key.isEmpty()) {
                    // 切换插屏模式
                    int showCount = getShowCount(key);
                    if (showCount < maxCount) {
                        return decode(ConfigKey.TYPE_INTERSTITIAL); // 插屏
                    }
                }
            }
        }
        return showMode;
    }

    /**
     * Stacks the ad layers over the activity's content. The root holds the banner, content and
     * icon layers, with views added later drawn on top, and the overlay is added as a separate
     * content view so it lies above the whole root. The argument must be an Activity because of
     * the casts.
     */
    private void initViews(Context activity) {
        // 添加根节点
        rootLayout = new RelativeLayout(activity);
        // The same full-screen params object is reused for the overlay layer at the end of the
        // method.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) activity).addContentView(rootLayout, rootLayoutParams);
        // 添加横幅广告
        bannerLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The banner layer fills the parent, so the bottom rule does not move it; banner items
        // position themselves inside it.
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // 添加内容层
        contentLayer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 添加图标层
        iconLayer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams iconLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 获取屏幕方向
        configuration = activity.getResources().getConfiguration();
        // Read once here; this is the orientation showBanner uses for placements without their own
        // config.
        orientation = configuration.orientation;

        // 将 横幅广告 加载到 根节点
        bannerLayout.setLayoutParams(bannerLayoutParams);
        rootLayout.addView(bannerLayout);

        // 将 内容层 加载到 根节点
        rootLayout.addView(contentLayer, contentLayerParams);
        // 将 图标层 加载到 根节点
        rootLayout.addView(iconLayer, iconLayerParams);

        // floatView and overlayLayer refer to the same view, so hideFloatView, showFloatView and
        // hideBanner all act on one layer.
        floatView = overlayLayer = new RelativeLayout(activity); //悬浮层
        ((Activity) activity).addContentView(overlayLayer, rootLayoutParams);
    }

    /**
     * Builds one NativeSlot per BANNER_CONFIG entry for the native-banner path, holding either a
     * float item or a native banner item chosen by type, with a weight that defaults to 1. It runs
     * only while bannerSlots is empty.
     */
    public void loadFloatAdsFromConfig() {
        try {
            JSONArray jArray = getJsonArray(decode(ConfigKey.BANNER_CONFIG));
            if (jArray != null) {
                if (bannerSlots.size() == 0) {
                    log(decode(ConfigKey.LOG_NATIVE_SLOT_COUNT) + jArray.length());
                    String slotLabels = "";
                    for (int i = 0; i < jArray.length(); i++) {

                        NativeSlot slot = new NativeSlot(this); //展示位为单位
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        String type = jsonObject.getString(decode(ConfigKey.KEY_TYPE));
                        slot.type = type;
                        double weight = 1;
                        if (jsonObject.has(decode(ConfigKey.KEY_WEIGHT))) {
                            weight = jsonObject.getDouble(decode(ConfigKey.KEY_WEIGHT));
                        }

                        if (type.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
                            slotLabels += decode(ConfigKey.LABEL_INTERSTITIAL);

                            FloatAdItem floatAd = new FloatAdItem();


                            // The config position i is handed to each item as its index, so slot
                            // order follows the config array order.
                            floatAd.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, bannerLayout);
                            slot.floatAd = floatAd;
                            slot.weight = weight;


                        } else if (type.equals(decode(ConfigKey.TYPE_GOOGLE))) {

                            slotLabels += decode(ConfigKey.LABEL_GOOGLE);

                            NativeBannerItem nativeBanner = new NativeBannerItem();
                            nativeBanner.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, bannerLayout);
                            slot.nativeBanner = nativeBanner;
                            slot.weight = weight;

                        }
                        nativeSlots.add(slot);
                    }
                    // Trims the joined labels at their last comma for the log. With an empty array
                    // or labels lacking a comma, substring throws, and the catch below swallows it
                    // after the slots have already been added.
                    String substring = slotLabels.substring(0, slotLabels.lastIndexOf(","));
                    log(decode(ConfigKey.LOG_SLOT_LABELS) + substring);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the interstitial candidates in config order. Each entry becomes an interstitial,
     * Google or default item attached to contentLayer; entries of any other type are skipped.
     * KEY_ENABLED defaults to true and KEY_WEIGHT to 1.
     */
    public void loadInterstitialsFromConfig() {
        try {
            JSONArray jArray = getJsonArray(decode(ConfigKey.INTERSTITIAL_CONFIG));
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String type = jsonObject.getString(decode(ConfigKey.KEY_TYPE));
                    // Disabled items are still added to adItems. onPreloadTimeout skips them, but
                    // startInterstitialLoad loads every item, and the round-complete checks
                    // compare against adItems.size().
                    boolean isOpen = true;
                    if (jsonObject.has(decode(ConfigKey.KEY_ENABLED))) {
                        isOpen = jsonObject.getBoolean(decode(ConfigKey.KEY_ENABLED));
                    }
                    double weight = 1;
                    if (jsonObject.has(decode(ConfigKey.KEY_WEIGHT))) {
                        weight = jsonObject.getDouble(decode(ConfigKey.KEY_WEIGHT));
                    }

                    if (type.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
                        InterstitialAdItem interstitialItem = new InterstitialAdItem();
                        interstitialItem.weight = weight;
                        interstitialItem.enabled = isOpen;
                        interstitialItem.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, contentLayer);

                        adItems.add(interstitialItem);

                    } else if (type.equals(decode(ConfigKey.TYPE_GOOGLE))) {
                        GoogleAdItem googleItem = new GoogleAdItem();
                        googleItem.weight = weight;
                        googleItem.enabled = isOpen;
                        googleItem.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, contentLayer);

                        adItems.add(googleItem);

                    } else if (type.equals(decode(ConfigKey.TYPE_DEFAULT))) {
                        DefaultAdItem defaultItem = new DefaultAdItem();
                        defaultItem.weight = weight;
                        defaultItem.enabled = isOpen;
                        defaultItem.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, contentLayer);

                        adItems.add(defaultItem);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indexes per-placement banner settings by their KEY_PLACEMENT value; a duplicate placement id
     * keeps the later entry. A non-object element throws and stops the loop, leaving the entries
     * read so far.
     */
    public void loadBannerConfigs() {
        try {
            if (hasKey(decode(ConfigKey.BANNER_PLACEMENTS))) {
                JSONArray jArray = getJsonArray(decode(ConfigKey.BANNER_PLACEMENTS));
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jArray.get(i);
                        bannerConfigs.put(jsonObject.getString(decode(ConfigKey.KEY_PLACEMENT)), jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the reward-video wrapper at most once, but only initializes it when
     * REWARD_VIDEO_CONFIG is present; showVideo checks only for null, so it may call an
     * uninitialized wrapper.
     */
    public void initRewardVideo() {
        if (rewardVideoAd == null) {
            rewardVideoAd = new RewardVideoAd();
            if (hasKey(decode(ConfigKey.REWARD_VIDEO_CONFIG))) {
                rewardVideoAd.init((Activity) context, this, getString(decode(ConfigKey.REWARD_VIDEO_CONFIG)));
            }
        }
    }

    /**
     * Bound to the Looper of the constructing thread; it carries the interstitial timeout and the
     * banner refresh runnables.
     */
    Handler mainHandler = new Handler() {
    };

    /**
     * 广告加载成功
     */
    public void onAdLoaded(AdItem adItem) {
        // Called when an interstitial candidate finishes loading. A non-null list for the current
        // round means a request is waiting, so the item joins that round and may be shown at once;
        // otherwise it is parked for the next round.
        if (priceCache.get(currentIndex) != null) {
            // The mode is computed before insertion so that one item's load sees a single,
            // consistent decision.
            String showMode = getShowMode();
            // Duplicate load callbacks for the same item are ignored; this keeps the list size a
            // count of distinct items, which the completion check relies on.
            if (!priceCache.get(currentIndex).contains(adItem)) {
                addToPriceCache(currentIndex, adItem);
                // In Google mode a Google item is shown as soon as it arrives, without waiting for
                // other networks; in interstitial mode it only waits in the cache.
                if (adItem instanceof GoogleAdItem) {
                    if (showMode.equals(decode(ConfigKey.TYPE_GOOGLE))) {
                        showNextAd();
                    }
                    return;
                } else if (adItem instanceof InterstitialAdItem) {
                    if (showMode.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
                        interstitialReady = true;
                        mainHandler.removeCallbacks(interstitialTimeout);
                        // 本次插屏 不再展示
                        priceCache.put(currentIndex, null);
                        forcedShow = true;
                        adItem.show();
                        return;
                    }
                } else if (adItem instanceof DefaultAdItem) {
                }
            }
            // Once every configured item has reported a load, the cache is complete and the best
            // is shown without waiting for the timeout.
            if (priceCache.get(currentIndex) != null && priceCache.get(currentIndex).size() == adItems.size()) {
                // 价格缓存满足条件，展示广告
                showNextAd();
            }
        } else {
            // Parks the item for the round the next showInterstitial will open. Before the first
            // request currentIndex is 0, so preloaded items go to round 1, which is exactly the
            // round that request creates by incrementing.
            int key = currentIndex + 1;
            if (!priceCache.containsKey(key)) {
                priceCache.put(key, new ArrayList<AdItem>());
            }
            if (!priceCache.get(key).contains(adItem)) {
                addToPriceCache(currentIndex + 1, adItem);
            }
        }
    }


    /**
     * Fires once after the preload delay and starts a load on every enabled interstitial item.
     * Those loads land in onAdLoaded and are cached for the next round.
     */
    public void onPreloadTimeout() {
        if (preloadHandler != null) {
            preloadHandler.removeCallbacksAndMessages(null);

            // Nulling the handler marks the preload as done; startPreload's guard keeps it from
            // being scheduled again.
            preloadHandler = null;
        }

        log(AdMetric.PRELOAD_INTERSTITIAL);
        // Without settled consent nothing is preloaded, and nothing reschedules this call.
        if (!isInitialized()) {
            log("预加载插屏失败-谷歌隐私协议未初始化成功");
            return;
        }
        if (!sdk.isInitialized()) {
            log(decode(ConfigKey.LOG_PRELOAD_SDK_NOT_READY));
        }

        // Preloading proceeds even when the SDK reports it is not initialized; that case is only
        // logged.
        for (int i = 0; i < adItems.size(); i++) {
            if (adItems.get(i).enabled) {
                AdItem adItem = adItems.get(i);
                adItem.preload();
            }
        }
    }

    /**
     * Number of interstitial displays after which updateShowCounter logs its one-time event;
     * SHOW_REPORT_LIMIT overrides it.
     */
    int showLimit = 1;

    /**
     * Asks every banner and native slot to refresh its existing content instead of starting a new
     * load cycle.
     */
    public void resetAds() {
        for (int i = 0; i < bannerSlots.size(); i++) {
            BannerSlot slot = bannerSlots.get(i);
            slot.refresh();
        }
        for (int i = 0; i < nativeSlots.size(); i++) {
            NativeSlot nativeSlot = nativeSlots.get(i);
            nativeSlot.refresh();
        }
    }


    /**
     * Reports one displayed ad's revenue to an impression event, the revenue manager and a revenue
     * event, then accumulates it in shared preferences. Once the stored total reaches 0.005, that
     * total is sent as a threshold event and the store resets to 0. Exceptions are only printed.
     */
    public void trackRevenue(MaxAd ad) {
        try {
            double maxRevenue = ad.getRevenue();

            Bundle eventBundle = new Bundle();
            // 添加关键字段

            eventBundle.putString(decode(ConfigKey.PARAM_AD_PLATFORM), decode(ConfigKey.VALUE_AD_PLATFORM));
            eventBundle.putString(decode(ConfigKey.PARAM_AD_SOURCE), ad.getNetworkName());             // 广告网络
            eventBundle.putString(decode(ConfigKey.PARAM_AD_FORMAT), ad.getFormat().getDisplayName()); // 广告格式
            eventBundle.putString(decode(ConfigKey.PARAM_AD_UNIT), ad.getAdUnitId());               // AdUnit Id
            eventBundle.putDouble(decode(ConfigKey.PARAM_VALUE), maxRevenue);                     // 收益
            eventBundle.putString(decode(ConfigKey.PARAM_CURRENCY), decode(ConfigKey.VALUE_CURRENCY));                         // currency

            // 构建参数
            Map<String, Object> params = new HashMap<>();
            params.put(decode(ConfigKey.PARAM_BUNDLE), eventBundle);
            logEvent(decode(ConfigKey.EVENT_AD_IMPRESSION), params);

            sendSingularRevenue(ad);
            sendRevenueEvent(ad);
            // 累计收益达到阈值后上报
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(decode(ConfigKey.REVENUE_PREFS), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            float savedRevenue = sharedPreferences.getFloat(decode(ConfigKey.REVENUE_PREFS), 0);
            // For example, 0.003 already stored plus a 0.004 ad gives 0.007, which is reported and
            // resets the store, while 0.003 plus 0.001 is stored as 0.004. The running total is
            // kept as a float.
            float totalRevenue = (float) (savedRevenue + maxRevenue);
            if (totalRevenue >= 0.005) {
                Bundle thresholdBundle = new Bundle();
                thresholdBundle.putDouble(decode(ConfigKey.PARAM_VALUE), totalRevenue);
                thresholdBundle.putString(decode(ConfigKey.PARAM_CURRENCY), decode(ConfigKey.VALUE_CURRENCY));
                // The params map is reused, so its bundle entry is replaced with the threshold
                // bundle.
                params.put(decode(ConfigKey.PARAM_BUNDLE), thresholdBundle);
                logEvent(decode(ConfigKey.EVENT_REVENUE_THRESHOLD), params);

                edit.putFloat(decode(ConfigKey.REVENUE_PREFS), 0);
            } else {
                edit.putFloat(decode(ConfigKey.REVENUE_PREFS), totalRevenue);
            }
            // commit writes synchronously, so the reset is persisted before the method returns.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏展示成功 次数累加
     */
    public void updateShowCounter() {
        // Keeps a persistent total of interstitial displays and logs the impression event once the
        // total first reaches showLimit. The SHOW_REPORTED flag makes it a one-time event per
        // install.
        try {
            if (hasKey(decode(ConfigKey.SHOW_REPORT_LIMIT))) {
                showLimit = getInt(decode(ConfigKey.SHOW_REPORT_LIMIT));
            }

            int nowCount = Prefs.getInt(decode(ConfigKey.SHOW_TOTAL_COUNT));
            int totalCount = nowCount + 1;
            Prefs.putInt(decode(ConfigKey.SHOW_TOTAL_COUNT), totalCount);

            int reported = Prefs.getInt(decode(ConfigKey.SHOW_REPORTED));
            // With the default limit of 1, the first display triggers it; a limit of 0 or less
            // never does.
            if (reported == 0 && showLimit > 0 && totalCount >= showLimit) {
                Prefs.putInt(decode(ConfigKey.SHOW_REPORTED), 1);
                log(decode(ConfigKey.EVENT_AD_IMPRESSION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards MAX revenue to the MBridge revenue manager only when SEND_MBRIDGE_REVENUE is true
     * and a stored key exists that is neither empty nor the string "false".
     */
    public void sendSingularRevenue(MaxAd ad) {
        boolean sendRevenue = false;
        if (hasKey(decode(ConfigKey.SEND_MBRIDGE_REVENUE))) {
            sendRevenue = getBoolean(decode(ConfigKey.SEND_MBRIDGE_REVENUE));
        }
        if (sendRevenue) {
            String singularKey = Prefs.getString(decode(ConfigKey.MBRIDGE_REVENUE_KEY));
            if (singularKey.equals("false") || StringUtils.isEmpty(singularKey)) {
                return;
            }
            MBridgeRevenueParamsEntityForMax revenueParams = new MBridgeRevenueParamsEntityForMax("Singular", singularKey);
            revenueParams.setMaxAdInfo(ad.toString(), ad.getWaterfall().toString());
            revenueParams.setMaxRevenueInfo(ad.getRevenuePrecision(), ad.getRevenue());
            MBridgeRevenueManager.track(context, revenueParams);
        }
    }

    /**
     * Logs only when AD_LOG_ENABLED is present and true; a missing key means no logging.
     */
    public void debugLog(String msg) {
        if (hasKey(decode(ConfigKey.AD_LOG_ENABLED))) {
            boolean adLogEnabled = getBoolean(decode(ConfigKey.AD_LOG_ENABLED));
            if (adLogEnabled) {
                log(msg);
            }
        }
    }

    /**
     * Unlike the MBridge path, it defaults to sending; only an explicit false from
     * SEND_REVENUE_EVENT turns it off.
     */
    public void sendRevenueEvent(MaxAd ad) {
        boolean sendEvent = true;
        if (hasKey(decode(ConfigKey.SEND_REVENUE_EVENT))) {
            sendEvent = getBoolean(decode(ConfigKey.SEND_REVENUE_EVENT));
        }
        if (sendEvent) {
            Bundle eventBundle = new Bundle();
            eventBundle.putDouble(decode(ConfigKey.PARAM_REVENUE), ad.getRevenue());
            Map<String, Object> params = new HashMap<>();
            params.put(decode(ConfigKey.PARAM_BUNDLE), eventBundle);
            logEvent(decode(ConfigKey.EVENT_REVENUE), params);
        }
    }

    /**
     * Counters live under SHOW_COUNT_PREFIX plus the mode key, the same key getShowCount reads.
     */
    public void saveShowCount(int count, String key) {
        Prefs.putInt(decode(ConfigKey.SHOW_COUNT_PREFIX) + key, count);
    }


    /**
     * Loads the banner waterfall slot at position i. An empty slot list or an index past the end
     * is reported as a failed banner request instead of throwing.
     */
    public void loadAdAt(int i) {
        log(decode(ConfigKey.LOG_LOAD_BANNER_INDEX) + i);
        if (bannerSlots.isEmpty() || i >= bannerSlots.size()) {
            reportAdEvent(PlacementType.BANNER, EventAction.AD_ID_REQUEST_FAIL);
            log(AdMetric.BANNER_LOAD_FAIL);
            log(AdMetric.BANNER_LOAD_FAIL_DETAIL);
            return;
        }
        BannerSlot slot = bannerSlots.get(i);
        slot.load();
    }

    /**
     * NONE before any native cycle, START while slots are loading, FINISH once checkAdsLoaded has
     * picked a slot or given up.
     */
    public enum LoadState {
        NONE, START, FINISH
    }

    // 上次开始加载原生横幅的时间
    long lastCycleTime = 0;
    // 完成加载数量
    int pendingSlots = 0;
    /**
     * Together with pendingSlots, this is what checkAdsLoaded uses to decide when a native cycle
     * is complete.
     */
    LoadState loadState = LoadState.NONE;

    /**
     * Starts a native-banner cycle, unless content is loaded and the last cycle began less than
     * NATIVE_REFRESH_INTERVAL seconds ago, default 15; for example a cycle started 10 seconds ago
     * only refreshes the existing slots.
     */
    public void requestNativeAds() {

        long now = System.currentTimeMillis();
        // Integer seconds since the last cycle started; since lastCycleTime starts at 0, the first
        // call always sees a huge gap.
        long diff = (now - lastCycleTime) / 1000;
        long interval = 15L;
        if (hasKey(decode(ConfigKey.NATIVE_REFRESH_INTERVAL))) {
            interval = getInt(decode(ConfigKey.NATIVE_REFRESH_INTERVAL));
        }

        if (loaded && diff < interval) {
            resetAds();
            return;
        }

        lastCycleTime = now;

        log(AdMetric.BANNER_LOAD);
        loadState = LoadState.START;

        // Removing the previous cycle's timeout keeps an old timer from closing the new cycle
        // early.
        bannerHandler.removeCallbacksAndMessages(null);
        for (NativeSlot nativeSlot : nativeSlots) {
            // 重置集合位置
            nativeSlot.reset();
        }

        // NATIVE_LOAD_TIMEOUT is in seconds and may be fractional; 7.5 becomes a 7500 ms delay,
        // and without the key the delay is 15000 ms.
        Double timeoutSec = 15.0;
        if (hasKey(decode(ConfigKey.NATIVE_LOAD_TIMEOUT))) {
            timeoutSec = getDouble(decode(ConfigKey.NATIVE_LOAD_TIMEOUT));
        }

        Double timeout = timeoutSec * 1000;
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting the counter to the slot count means the increment in checkAdsLoaded
                // crosses the threshold, forcing a decision with whatever has loaded.
                pendingSlots = nativeSlots.size();
                checkAdsLoaded();
            }
        }, timeout.longValue());
    }

    @Override
    public void gotoYSIntent() {

    }

    /**
     * 插屏广告是否准备好
     */
    boolean interstitialReady = true;
    /**
     * 激励视频是否准备好
     */
    boolean videoReady = true;


    /**
     * Holds only the native-cycle timeout; requestNativeAds and checkAdsLoaded clear it with
     * removeCallbacksAndMessages.
     */
    Handler bannerHandler = new Handler() {
    };

    public int cycleCount = 0;

    /**
     * 上次展示插屏的时间
     */
    public long lastInterstitialShowTime = 0;

    /**
     * Ends the current interstitial round by showing one cached item, and consumes the round by
     * nulling its list. Called on timeout, when every item has loaded, or when a Google item loads
     * in Google mode.
     */
    public void showNextAd() {
        interstitialReady = true;
        mainHandler.removeCallbacks(interstitialTimeout);
        // The list is captured before the round is nulled below, so the item can still be shown
        // afterwards.
        List<AdItem> list = priceCache.get(currentIndex);
        intervalHit = false;

        log(AdMetric.INTERSTITIAL_SHOW_START);
        // No fill: the round is consumed, the cooldown is cleared so the next request is not
        // blocked, and the network check counts the failure.
        if (list == null || list.size() == 0) {
            log(AdMetric.INTERSTITIAL_EMPTY);
            log(AdMetric.INTERSTITIAL_NO_FILL);

            priceCache.put(currentIndex, null);
            lastInterstitialShowTime = 0;
            checkNetwork();
            return;
        }

        String mode = getShowMode();
        // In interstitial mode the first interstitial-type item in the list is shown, even if a
        // Google item pays more.
        if (mode.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
            forcedShow = true;
            showAdOfType(decode(ConfigKey.TYPE_INTERSTITIAL));
            priceCache.put(currentIndex, null);
            return;
        }

        // Interleaving applies only when every item reported. With GOOGLE_SHOW_INTERVAL 2,
        // (consecutiveShows + 1) % 3 is 0 when consecutiveShows is 2, so after two ordinary shows
        // the third shows an interstitial-type item.
        if (priceCache.get(currentIndex) != null && priceCache.get(currentIndex).size() == adItems.size()) {
            if (hasKey(decode(ConfigKey.GOOGLE_SHOW_INTERVAL))) {
                int interval = getInt(decode(ConfigKey.GOOGLE_SHOW_INTERVAL));
                if ((consecutiveShows + 1) % (interval + 1) == 0) {
                    intervalHit = true;
                    showAdOfType(decode(ConfigKey.TYPE_INTERSTITIAL));
                    priceCache.put(currentIndex, null);
                    return;
                }
            }
        }

        // Normal path: show the revenue leader at position 0; forcedShow false lets onAdDisplayed
        // count it as a consecutive show.
        priceCache.put(currentIndex, null);
        forcedShow = false;
        log(AdMetric.INTERSTITIAL_SHOW);
        AdItem adItem = list.get(0);
        adItem.show();
    }

    /**
     * Shows the first item of the requested class in the current round's list, scanning in list
     * order. If none matches, it clears the cooldown and counts a network failure. The round's
     * list must be non-null.
     */
    public void showAdOfType(String type) {
        List<AdItem> list = priceCache.get(currentIndex);
        for (int l = 0; l < list.size(); l++) {
            if (type.equals(decode(ConfigKey.TYPE_INTERSTITIAL)) && list.get(l) instanceof InterstitialAdItem) {
                list.get(l).show();
                return;
            }
            if (type.equals(decode(ConfigKey.TYPE_GOOGLE)) && list.get(l) instanceof GoogleAdItem) {
                list.get(l).show();
                return;
            }
        }
        lastInterstitialShowTime = 0;
        checkNetwork();
    }

    /**
     * 谷歌ump回退延时：如果谷歌ump执行15s还没回调会直接走初始化方法
     */
    Handler timeoutHandler;
    /**
     * Set only on the googleplay consent path, together with timeoutHandler; it reschedules itself
     * every 5 seconds until consent settles or three ticks pass.
     */
    Runnable timeoutRunnable;
    /**
     * 总 banner 请求
     */
    @Override
    public void showBanner(String s) {
        // The request is recorded before the consent check, so startPreload can replay it later.
        bannerHidden = false;
        bannerConfigJson = s;
        if (!isInitialized()) {
            log("总Banner调用错误-谷歌隐私协议未初始化成功");
            return;
        }
        if (!sdk.isInitialized()) {
            log(decode(ConfigKey.LOG_BANNER_SDK_NOT_READY));
        }
        reportAdEvent(PlacementType.BANNER, EventAction.AD_ID_REQUEST);
        log(AdMetric.BANNER_REQUEST);

        try {
            // The request JSON must carry KEY_PLACEMENT; parse errors and a missing key are logged
            // by the catch below.
            JSONObject info = new JSONObject(s);
            bannerKey = info.getString(decode(ConfigKey.KEY_PLACEMENT));

            // A configured placement supplies its refresh time, width, margins and position, each
            // falling back to a default (60 seconds, WRAP_CONTENT width, zero margins, default
            // position) when absent.
            if (bannerConfigs.containsKey(bannerKey)) {
                JSONObject config = bannerConfigs.get(bannerKey);
                if (config.has(decode(ConfigKey.KEY_REFRESH))) {
                    bannerRefreshSec = config.getInt(decode(ConfigKey.KEY_REFRESH));
                } else {
                    bannerRefreshSec = 60;
                }
                if (config.has(decode(ConfigKey.KEY_WIDTH))) {
                    bannerWidth = config.getInt(decode(ConfigKey.KEY_WIDTH));
                } else {
                    bannerWidth = -2;
                }
                if (config.has(decode(ConfigKey.KEY_MARGIN_TOP))) {
                    bannerMarginTop = config.getInt(decode(ConfigKey.KEY_MARGIN_TOP));
                } else {
                    bannerMarginTop = 0;
                }
                if (config.has(decode(ConfigKey.KEY_MARGIN_BOTTOM))) {
                    bannerMarginBottom = config.getInt(decode(ConfigKey.KEY_MARGIN_BOTTOM));
                } else {
                    bannerMarginBottom = 0;
                }
                if (config.has(decode(ConfigKey.KEY_MARGIN_LEFT))) {
                    bannerMarginLeft = config.getInt(decode(ConfigKey.KEY_MARGIN_LEFT));
                } else {
                    bannerMarginLeft = 0;
                }
                if (config.has(decode(ConfigKey.KEY_MARGIN_RIGHT))) {
                    bannerMarginRight = config.getInt(decode(ConfigKey.KEY_MARGIN_RIGHT));
                } else {
                    bannerMarginRight = 0;
                }
                if (config.has(decode(ConfigKey.KEY_POSITION))) {
                    bannerPosition = config.getString(decode(ConfigKey.KEY_POSITION));
                } else {
                    bannerPosition = decode(ConfigKey.DEFAULT_BANNER_POSITION);
                }
            } else {

                // An unknown placement gets a 320-wide banner in landscape and full width, the
                // MATCH_PARENT value, otherwise, using the orientation recorded at startup.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bannerWidth = 320;
                } else {
                    bannerWidth = -1;
                }
                bannerRefreshSec = 60;
                bannerMarginTop = 0;
                bannerMarginLeft = bannerMarginRight = 0;
                bannerMarginBottom = 0;
                bannerPosition = decode(ConfigKey.DEFAULT_BANNER_POSITION);
            }

            if (info.has(decode(ConfigKey.KEY_DEFERRED))) {
                deferredLoad = info.getBoolean(decode(ConfigKey.KEY_DEFERRED));
            }


            // NATIVE_BANNER_ENABLED must be present and true for the native cycle; otherwise the
            // standard waterfall path runs. The same test decides which slot list initNativeBanner
            // builds.
            if (hasKey(decode(ConfigKey.NATIVE_BANNER_ENABLED)) && getBoolean(decode(ConfigKey.NATIVE_BANNER_ENABLED))) {
                requestNativeAds();
            } else {
                loadOrShowFallback();
            }
        } catch (Exception err) {
            err.printStackTrace();
            log(decode(ConfigKey.LOG_BANNER_ERROR) + err.getMessage());
        }
    }

    // Refreshes the shown banner, until removeBanner: the native-banner cycle, or the waterfall
    // from slot 0.
    Runnable bannerRefresh = new Runnable() {
        @Override
        public void run() {
            // A banner hidden by removeBanner stops the refresh chain here.
            if (bannerHidden) {
                return;
            }
            if (hasKey(decode(ConfigKey.NATIVE_BANNER_ENABLED)) && getBoolean(decode(ConfigKey.NATIVE_BANNER_ENABLED))) {
                requestNativeAds();
            } else {
                loadAdAt(0);
            }
        }
    };

    /** A shown banner is refreshed after the placement's bannerRefreshSec; one refresh is pending. */
    void scheduleBannerRefresh() {
        mainHandler.removeCallbacks(bannerRefresh);
        // The long literal keeps the millisecond product from overflowing int; 60 seconds gives
        // 60000 ms.
        mainHandler.postDelayed(bannerRefresh, bannerRefreshSec * 1000L);
    }

    /**
     * Chooses between reloading and refreshing standard banners. Only an explicit
     * BANNER_CACHE_ENABLED false combined with a deferred request forces a fresh load from slot 0;
     * otherwise already-loaded content is refreshed, and nothing loaded means a load from slot 0.
     */
    public void loadOrShowFallback() {
        if (hasKey(decode(ConfigKey.BANNER_CACHE_ENABLED)) && !getBoolean(decode(ConfigKey.BANNER_CACHE_ENABLED)) && deferredLoad) {
            log(AdMetric.BANNER_LOAD);
            loadAdAt(0);
        } else if (loaded) {
            resetAds();
        } else {
            log(AdMetric.BANNER_LOAD);
            loadAdAt(0);
        }
    }


    /**
     * Visibility changes are posted to the UI thread, so it may be called from any thread.
     */
    public void showFloatView() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    overlayLayer.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    // 插屏广告计时器
    Runnable interstitialTimeout = new Runnable() {
        @Override
        public void run() {
            // The configured timeout is read here only for the log text; the actual delay was
            // fixed when startInterstitialLoad posted this runnable.
            Double interstitialLoadTimeout = 3.0;
            if (hasKey(decode(ConfigKey.INTERSTITIAL_TIMEOUT))) {
                interstitialLoadTimeout = getDouble(decode(ConfigKey.INTERSTITIAL_TIMEOUT));
            }

            // If no show happened yet, whatever the round has cached is shown, which includes the
            // no-fill path.
            if (!interstitialReady) {
                log(decode(ConfigKey.LOG_INTERSTITIAL_TIMEOUT) + Math.round(interstitialLoadTimeout) + decode(ConfigKey.LOG_SECONDS_SUFFIX));
                showNextAd();
            }
        }
    };

    // 插屏加载，超时后直接展示已缓存的广告
    public void startInterstitialLoad() {
        // Also serves as the busy flag: while false, showInterstitial refuses new requests.
        // showNextAd and onAdLoaded set it back to true.
        interstitialReady = false;
        // The round may already exist with preloaded items from onAdLoaded; only a missing entry
        // gets a fresh list.
        if (!priceCache.containsKey(currentIndex)) {
            priceCache.put(currentIndex, new ArrayList<AdItem>());
        }

        // Every item loads, enabled or not; setting canceled stops the loop before the remaining
        // items.
        for (int i = 0; i < adItems.size() && !canceled; i++) {
            adItems.get(i).load();
        }
        Double interstitialLoadTimeout = 3.0;
        if (hasKey(decode(ConfigKey.INTERSTITIAL_TIMEOUT))) {
            interstitialLoadTimeout = getDouble(decode(ConfigKey.INTERSTITIAL_TIMEOUT));
        }
        // INTERSTITIAL_TIMEOUT is in seconds, default 3; 2.5 becomes 2500 ms before the best
        // cached item is shown.
        mainHandler.postDelayed(interstitialTimeout, Math.round(interstitialLoadTimeout * 1000));

    }

    /**
     * Application-level setup that must run before initActivity, because it creates the consent
     * helper that initConsent uses.
     */
    @Override
    public void initApplication(Context context) {
        this.context = context;
        // Clears the shared display flags in the native bridge at the start of each app session.
        NativeBridge.bannerShown = false;
        NativeBridge.interstitialShown = false;
        // From API 28 a WebView data directory cannot be shared between processes, so each
        // secondary process gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        consentHelper = ConsentHelper.getInstance(context);
        startTime = System.currentTimeMillis();
        NativeBridge.startTime = startTime;
        log(AdMetric.APP_INIT);
        log(AdMetric.APP_INIT_DETAIL);
        NativeBridge.ipInfoLoaded = false;
        // Starts the IP lookup with empty callbacks; results are used only through whatever the
        // native bridge stores.
        getIpInfo(context, new JsonResultListener() {
            @Override
            public void onFailure(JSONObject jsonObject) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void reloadBanner() {
    }

    /**
     * Sends the last icon-layer JSON to the listener at that position; a null list or a position
     * past the end is ignored.
     */
    public void notifyAdStatus(int position) {
        if (listeners != null) {
            if (listeners.size() > position) {
                listeners.get(position).onData(lastFloatData);
            }
        }
    }

    /**
     * 本次展示的插屏是否是强制展示
     */
    boolean forcedShow = false;

    /**
     * 本次展示是否命中间隔规则
     */
    boolean intervalHit = false;
    /**
     * 连续展示次数统计
     */
    int consecutiveShows = 0;

    /**
     * Called when an ad is displayed. It updates the interleave counter, increments the per-key
     * show count for interstitials, and after an interval-triggered interstitial schedules a
     * Google item.
     */
    public void onAdDisplayed(String type) {
        // Only regular shows count toward the GOOGLE_SHOW_INTERVAL cycle; forced and interval
        // shows do not.
        if (!forcedShow && !intervalHit) {
            consecutiveShows++;
        }

        // 收到回调保存
        if (type.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
            // Builds the same key as getShowMode so that the saved count matches the one that
            // method compares against the limit; the two must stay in step.
            if (hasKey(decode(ConfigKey.SHOW_COUNT_MODE))) {
                int countMode = getInt(decode(ConfigKey.SHOW_COUNT_MODE));
                String key = "";

                if (countMode == 0) {
                    key = launchCount == 0 ? "0" : "";
                } else if (countMode == 1) {
                    key = String.valueOf(launchCount);
                } else if (countMode == 2) {
                    key = dateFormat.format(new Date());
                }

                if (!key.isEmpty()) {
                    // 保存次数
                    int count = getShowCount(key);
                    saveShowCount(count + 1, key);
                }
            }
            // The interleave counter restarts, and 1.5 seconds later the first Google item in
            // config order is shown directly, outside the priceCache rounds.
            if (intervalHit) {
                consecutiveShows = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 如果还有谷歌广告就自动展示
                        for (int i = 0; i < adItems.size(); i++) {
                            boolean show = adItems.get(i) instanceof GoogleAdItem;
                            if (!show) continue;
                            adItems.get(i).show();
                            break;
                        }
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void showFloatIcon(int offsetY, int widthDp) {
    }

    @Override
    public void initNativeInterstitial() {

    }

    public void incrementPageDepth() {

    }


    /**
     * Builds ad items once, after consent is settled: banner config, then either native slots or
     * standard banner slots, then the interstitial candidates.
     */
    @Override
    public void initNativeBanner() {
        // Before consent it returns without setting the flag, so a later call from startPreload
        // can still build the items.
        if (!isInitialized() || nativeBannerInitialized) return;
        nativeBannerInitialized = true;
        loadBannerConfigs();

        if (hasKey(decode(ConfigKey.NATIVE_BANNER_ENABLED)) && getBoolean(decode(ConfigKey.NATIVE_BANNER_ENABLED))) {
            loadFloatAdsFromConfig();
        } else {
            loadAdsFromConfig();
        }

        // The interstitial items are built on both paths; onPreloadTimeout and showInterstitial
        // depend on adItems being filled.
        loadInterstitialsFromConfig();
    }


    /**
     * Decides a native cycle, called with pendingSlots raised by the cycle timeout. Without loaded
     * content, the first slot with revenue is shown at once and the method returns. Otherwise,
     * once the counter reaches the slot count, the highest-revenue slot is shown, or a failure is
     * reported if none earned anything.
     */
    public void checkAdsLoaded() {
        // Runs only during an active cycle or while nothing is loaded; after FINISH with content
        // loaded, extra calls do nothing.
        if (loadState == LoadState.START || !loaded) {
            pendingSlots++;
            // With nothing loaded, the cycle is closed and its timeout removed before any slot is
            // checked. If no slot has revenue, the counter is already 0, so the block below runs
            // only when there are no slots.
            if (!loaded) {
                loadState = LoadState.FINISH;
                pendingSlots = 0;
                bannerHandler.removeCallbacksAndMessages(null);
                for (int i = 0; i < nativeSlots.size(); i++) {
                    if (nativeSlots.get(i).getRevenue() > 0) {
                        nativeSlots.get(i).show();
                        return;
                    }
                }
            }
            if (pendingSlots >= nativeSlots.size()) {

                loadState = LoadState.FINISH;
                pendingSlots = 0;
                bannerHandler.removeCallbacksAndMessages(null);
                // Revenue must be strictly above 0; for example slots paying 0, 0.02 and 0.01 show
                // index 1, while all zeros report a failure.
                double bestRevenue = 0;
                int bestIndex = -1;
                for (int i = 0; i < nativeSlots.size(); i++) {
                    double revenue = nativeSlots.get(i).getRevenue();
                    if (revenue > bestRevenue) {
                        bestRevenue = revenue;
                        bestIndex = i;
                    }
                }
                if (bestIndex > -1) {
                    nativeSlots.get(bestIndex).show();
                } else {
                    reportAdEvent(PlacementType.BANNER, EventAction.AD_ID_REQUEST_FAIL);
                    log(AdMetric.BANNER_LOAD_FAIL);
                    log(AdMetric.BANNER_LOAD_FAIL_DETAIL);
                }
            }
        }
    }


    @Override
    public void showNativeMoreGame() {

    }

    /**
     * The app-open manager exists only after SDK init with a splash key, hence the null check.
     */
    @Override
    public void doStart() {
        if (appOpenManager != null) {
            appOpenManager.onStart();
        }
    }

    @Override
    public void doResume() {
        // The background flag in the native bridge is cleared here and set in doStop.
        NativeBridge.inBackground = false;
        if (wasPaused) {
            wasPaused = false;
        }
    }

    @Override
    public void doRestart() {

    }

    public void onPauseAds() {

    }

    @Override
    public void doPause() {

    }

    @Override
    public void doStop() {
        NativeBridge.inBackground = true;
    }

    @Override
    public void doDestroy() {
        // Unregisters the receiver registered in initActivity; if that registration failed the
        // field is null and this is skipped.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void gotoMiniGameIntent() {

    }

    @Override
    public void doOnTerminate() {

    }

    @Override
    public void doOnTrimMemory() {

    }

    @Override
    public void doOnLowMemory() {

    }

    public void share() {
    }

    /**
     * Per-activity setup in a fixed order: network receiver and views, launch bookkeeping, then
     * consent and SDK start. Each step has its own try so that a failure is logged without
     * stopping the later steps.
     */
    @Override
    public void initActivity(Context activity, AdCallback callback) {
        // A null activity leaves everything uninitialized, so every later ad call fails the
        // consent check.
        if (activity == null) {
            return;
        }

        this.activity = (Activity) activity;

        this.context = activity;
        this.callback = callback;
        // 注册网络监听器
        try {
            networkReceiver = new NetworkChangeReceiver();
            // Registered against the activity, which doDestroy later unregisters.
            this.activity.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            initViews(activity);
        } catch (Exception e) {
            log(AdMetric.INIT_VIEW_ERROR);
            log("异常-InitViewErro-" + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Needs this.activity, set above, for the package-name check.
            recordLaunch();
        } catch (Exception e) {
            log(AdMetric.INIT_LAUNCH_DATA_ERROR);
            log("异常-initLuanchDataErro-" + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Needs consentHelper from initApplication; if that has not run, the exception is
            // caught here and the SDK never starts.
            initConsent(activity);
        } catch (Exception e) {
            log(AdMetric.INIT_CONSENT_ERROR);
            log("异常-initGoogleAdConsentAndAllSdkErro-" + e.getMessage());
            e.printStackTrace();
        }

        log(AdMetric.ACTIVITY_INIT);
    }

    @Override
    public void attachContext(Context activity) {
    }

    @Override
    public void gameExit() {
        try {
            // Runs only when EXIT_MODE is configured and exitShown is false, and stores the exit
            // time as the last-open time.
            if (!isMissing(decode(ConfigKey.EXIT_MODE)) && !exitShown) {
                Prefs.putLong(decode(ConfigKey.LAST_OPEN_TIME), System.currentTimeMillis());
                int exitMode = getInt(decode(ConfigKey.EXIT_MODE));
                // Mode 1 marks a video as pending, shows the dialog and calls showFullScreenVideo,
                // whose body is empty; mode 2 requests an interstitial and shows the dialog. Any
                // other mode does nothing.
                switch (exitMode) {
                    case 1:
                        exitVideoPending = true;
                        showExitDialog();
                        showFullScreenVideo();
                        break;
                    case 2:
                        showInterstitial();
                        showExitDialog();
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the exit confirmation dialog on the UI thread; context must be an Activity because of
     * the casts.
     */
    public void showExitDialog() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(decode(ConfigKey.EXIT_DIALOG_MESSAGE));
                    builder.setTitle(decode(ConfigKey.EXIT_DIALOG_TITLE));
                    // Confirming finishes the activity; cancelling only dismisses the dialog.
                    builder.setPositiveButton(decode(ConfigKey.EXIT_DIALOG_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                        }
                    });
                    builder.setNegativeButton(decode(ConfigKey.EXIT_DIALOG_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the SDK user identifier as JSON with app id, channel, and, when the device info has
     * them, user id, uid and register date.
     */
    public String buildUserIdentifier() {
        try {
            // The step counter resets each call so that a failure log reflects this attempt.
            identifierStep = 0;
            this.deviceInfo = getDeviceInfo(context);
            userInfo = new JSONObject();
            String yw_app_id = getAppInfo().yw_app_id;
            String channel = getAppInfo().channel;
            userInfo.put(decode(ConfigKey.KEY_APP_ID), yw_app_id);
            userInfo.put(decode(ConfigKey.KEY_CHANNEL), channel);
            if (this.deviceInfo != null) {
                if (this.deviceInfo.containsKey(decode(ConfigKey.KEY_USER_ID))) {
                    userId = this.deviceInfo.get(decode(ConfigKey.KEY_USER_ID)).toString();
                    userInfo.put(decode(ConfigKey.KEY_USER_ID), userId);
                    identifierStep = 1;
                }
                if (this.deviceInfo.containsKey(decode(ConfigKey.KEY_UID))) {
                    uid = this.deviceInfo.get(decode(ConfigKey.KEY_UID)).toString();
                    // A value of "-1" is left out of the JSON; other values must parse as
                    // integers, or the catch runs. For example, a non-numeric uid throws with
                    // identifierStep still 1.
                    if (!uid.equals("-1")) {
                        userInfo.put(decode(ConfigKey.KEY_UID), Integer.parseInt(uid));
                    }
                    identifierStep = 2;
                }
                if (this.deviceInfo.containsKey(decode(ConfigKey.KEY_REGISTER_DATE_SOURCE))) {
                    registerDate = this.deviceInfo.get(decode(ConfigKey.KEY_REGISTER_DATE_SOURCE)).toString();
                    if (!registerDate.equals("-1")) {
                        userInfo.put(decode(ConfigKey.KEY_REGISTER_DATE), Integer.parseInt(registerDate));
                    }
                    identifierStep = 3;
                }
            }
            // URL-encoded UTF-8 on success, so JSON quotes and braces appear percent-escaped.
            return URLEncoder.encode(userInfo.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            log("获取Yw信息异常:step-" + identifierStep + " uid:" + uid + " register_date:" + registerDate);
            // On failure the partly built JSON is returned unencoded, so the identifier format
            // depends on whether parsing succeeded.
            return userInfo.toString();
        }
    }

    String lastFloatData = "";

    /**
     * Stores the JSON for notifyAdStatus, shows the icon layer if initViews created it, and
     * notifies listener 0.
     */
    @Override
    public void showIconLayer(String json) {
        lastFloatData = json;
        if (iconLayer != null) {
            iconLayer.setVisibility(View.VISIBLE);
        }
        notifyAdStatus(0);
    }

    @Override
    public void hideFloatIcon() {
        if (iconLayer != null) {
            iconLayer.setVisibility(View.INVISIBLE);
        }
    }

    public void login() {

    }

    public void loginOut() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * First caller wins through compareAndSet; later calls from the consent callback, the timeout
     * or other instances do nothing. The order is SDK, native modules, then the started notice.
     */
    public void initSdkOnce(Context mContext) {
        if (sdkInitStarted.compareAndSet(false, true)) {
            initSdk(mContext);
            initModules(mContext);
            onSdkStarted();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void showPrivacyAgreement() {

    }

    /**
     * Unset keys read as 0 through Prefs, so a new day or launch starts counting at zero.
     */
    public int getShowCount(String key) {
        return Prefs.getInt(decode(ConfigKey.SHOW_COUNT_PREFIX) + key);
    }

    /**
     * Requests an interstitial. It passes consent and busy checks, opens a new round, applies the
     * start-delay, interval and skip-count limits in that order, then starts loading all
     * candidates.
     */
    @Override
    public void showInterstitial() {
        reportAdEvent(PlacementType.INTERSTITIAL, EventAction.AD_ID_REQUEST);
        log(AdMetric.INTERSTITIAL_REQUEST);
        // The request event and log are sent before this check, so requests made before consent
        // still appear in analytics.
        if (!isInitialized()) {
            log("总插屏调用失败-谷歌隐私协议未初始化成功");
            return;
        }
        if (!sdk.isInitialized()) {
            log(decode(ConfigKey.LOG_INTERSTITIAL_SDK_NOT_READY));
        }


        // 插屏加载中时不再重复请求
        if (!interstitialReady) {
            // A load already in progress absorbs the request without advancing the round.
            return;
        }

        // Incremented before the limits below, so rejected requests consume round numbers; a round
        // that is never loaded is simply never created in priceCache.
        currentIndex++;

        // 应用启动后的插屏冷却时间
        long now = System.currentTimeMillis();
        long limit;
        if (hasKey(decode(ConfigKey.INTERSTITIAL_START_DELAY))) {
            limit = getInt(decode(ConfigKey.INTERSTITIAL_START_DELAY));
            // INTERSTITIAL_START_DELAY in seconds from startTime; with 30, any request within the
            // first 30 seconds is refused, including at exactly 30.
            if ((now - startTime) / 1000 <= limit) {
                // 如果在start~startTime时间段内，则不展示插屏
                reportAdEventWithParams(PlacementType.INTERSTITIAL, EventAction.AD_ID_REQUEST_FAIL, new AdEventParams(-1, decode(ConfigKey.MSG_START_DELAY) + limit + decode(ConfigKey.LOG_SECONDS_SUFFIX)));
                log(decode(ConfigKey.LOG_START_DELAY) + limit + decode(ConfigKey.LOG_SECONDS_SUFFIX));
                return;
            }
        }


        // 插屏间隔冷却时间
        if (hasKey(decode(ConfigKey.INTERSTITIAL_INTERVAL))) {
            limit = getInt(decode(ConfigKey.INTERSTITIAL_INTERVAL));
            // The interval is measured from the last request that passed, not from a confirmed
            // display; no-fill paths reset lastInterstitialShowTime to 0 to release it.
            if ((now - lastInterstitialShowTime) / 1000 <= limit) {
                reportAdEventWithParams(PlacementType.INTERSTITIAL, EventAction.AD_ID_REQUEST_FAIL, new AdEventParams(-1, decode(ConfigKey.MSG_INTERVAL) + limit + decode(ConfigKey.LOG_SECONDS_SUFFIX)));
                log(decode(ConfigKey.MSG_INTERVAL) + limit + decode(ConfigKey.LOG_SECONDS_SUFFIX));
                return;
            }
        }

        // 启动 前 N 次插屏
        if (hasKey(decode(ConfigKey.INTERSTITIAL_SKIP_COUNT))) {
            limit = getInt(decode(ConfigKey.INTERSTITIAL_SKIP_COUNT));
            // With a skip count of 2, the requests that bring currentIndex to 1 and 2 are refused
            // and the third proceeds.
            if (currentIndex <= limit) {
                reportAdEventWithParams(PlacementType.INTERSTITIAL, EventAction.AD_ID_REQUEST_FAIL, new AdEventParams(-1, decode(ConfigKey.MSG_SKIP_COUNT) + limit + decode(ConfigKey.MSG_CURRENT_COUNT) + currentIndex));
                log(decode(ConfigKey.MSG_SKIP_COUNT) + limit + decode(ConfigKey.MSG_CURRENT_COUNT) + currentIndex);
                return;
            }
        }

        // cd检测通过后才更新
        lastInterstitialShowTime = now;

        // 加载插屏
        try {
            // The cooldown timestamp is stored just before this load, after all checks have
            // passed.
            startInterstitialLoad();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a reward video or reports failure through callback.doFail, which requires initActivity
     * to have set callback.
     */
    @Override
    public void showVideo() {
        if (!isInitialized()) {
            log("总激励视频调用错误-谷歌隐私协议未初始化成功");
            callback.doFail("Video", decode(ConfigKey.VIDEO_FAIL_REASON));
            return;
        }
        if (!sdk.isInitialized()) {
            log(decode(ConfigKey.LOG_VIDEO_SDK_NOT_READY));
        }


        // The last-open time is refreshed on each video request.
        videoPending = true;
        Prefs.putLong(decode(ConfigKey.LAST_OPEN_TIME), System.currentTimeMillis());

        reportAdEvent(PlacementType.REWARD_VIDEO, EventAction.AD_ID_REQUEST);

        log(AdMetric.VIDEO_REQUEST);
        // Delegates to the wrapper from initRewardVideo; a wrapper without config is still called,
        // since only null is checked.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        } else {
            log(AdMetric.VIDEO_NOT_READY);
            log(decode(ConfigKey.LOG_VIDEO_NOT_INIT));
            callback.doFail("Video", decode(ConfigKey.VIDEO_FAIL_REASON));
        }
    }

    @Override
    public void showFullScreenVideo() {
    }

    /**
     * Despite its name, it empties and hides the overlay layer, not bannerLayout; removeBanner is
     * what clears the banner layer.
     */
    public void hideBanner() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayer.getChildCount() > 0) overlayLayer.removeAllViews();
                    overlayLayer.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View floatView = null;

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Twenty minutes, 1,200,000 ms.
     */
    public static Long cacheExpiryMs = 20 * 60 * 1000L;

    /**
     * Static and null unless assigned elsewhere; notifyAdStatus checks for null.
     */
    static List<AdListener> listeners = null;

    public static Map<String, Long> lastShownTimes = new HashMap<String, Long>();
    public static Map<String, Object> placementAds = new HashMap<String, Object>();
    public static Map<String, Object> nativeAdInfos = new HashMap<String, Object>();

    /**
     * Standard banner waterfall slots, in config order; loadAdAt indexes into it.
     */
    private List<BannerSlot> bannerSlots = new ArrayList<>();

    /**
     * Native-path slots; checkAdsLoaded and requestNativeAds iterate it.
     */
    private List<NativeSlot> nativeSlots = new ArrayList<>();
    private List<?> placeholders = new ArrayList<>();

    /**
     * Interstitial candidates in config order; its size defines when a round's cache is complete.
     */
    private List<AdItem> adItems = new ArrayList<>();

    private List<AdItem> fallbackItems = new ArrayList<>();


    /**
     * Builds one BannerSlot per BANNER_CONFIG entry for the standard path: a native ad, a MAX
     * banner or a more-game ad chosen by type. Entries of other types still add an empty slot.
     */
    public void loadAdsFromConfig() {

        try {
            JSONArray jArray = getJsonArray(decode(ConfigKey.BANNER_CONFIG));
            if (jArray != null) {
                // Runs only while no slots exist, so a repeated call does not duplicate slots.
                if (bannerSlots.size() == 0) {
                    log(decode(ConfigKey.LOG_BANNER_SLOT_COUNT) + jArray.length());
                    String slotLabels = "";
                    for (int i = 0; i < jArray.length(); i++) {

                        BannerSlot slot = new BannerSlot(this); //展示位为单位
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        String type = jsonObject.getString(decode(ConfigKey.KEY_TYPE));
                        slot.type = type;
                        if (type.equals(decode(ConfigKey.TYPE_INTERSTITIAL))) {
                            slotLabels += decode(ConfigKey.LABEL_INTERSTITIAL);

                            NativeAdItem nativeAd = new NativeAdItem();

                            nativeAd.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, bannerLayout);

                            slot.nativeAd = nativeAd;


                        } else if (type.equals(decode(ConfigKey.TYPE_GOOGLE))) {

                            slotLabels += decode(ConfigKey.LABEL_GOOGLE);

                            MaxBannerItem banner = new MaxBannerItem();
                            banner.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, bannerLayout);
                            slot.banner = banner;

                        } else if (type.equals(decode(ConfigKey.TYPE_DEFAULT))) {

                            slotLabels += decode(ConfigKey.LABEL_DEFAULT);
                            MoreGameAd moreGame = new MoreGameAd();
                            moreGame.init(this, (Activity) context, jsonObject.getString(decode(ConfigKey.KEY_ID)), i, bannerLayout);
                            slot.moreGame = moreGame;

                        }
                        bannerSlots.add(slot);
                    }
                    // Same comma trim as the native builder: the log line drops the last comma,
                    // and an array with no comma-bearing labels throws into the catch after the
                    // slots are already added.
                    String substring = slotLabels.substring(0, slotLabels.lastIndexOf(","));
                    log(decode(ConfigKey.LOG_SLOT_LABELS) + substring);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Tears down every banner and native slot, empties the banner layer, and stops refreshing;
     * without BANNER_CLOSE_ENABLED set to true the request is ignored and the banner stays.
     */
    @Override
    public void removeBanner(String json) {

        boolean closeEnabled = false;
        if (hasKey(decode(ConfigKey.BANNER_CLOSE_ENABLED))) {
            closeEnabled = getBoolean(decode(ConfigKey.BANNER_CLOSE_ENABLED));
        }
        if (!closeEnabled) return;

        for (BannerSlot slot : bannerSlots) {
            slot.remove();
        }

        for (NativeSlot nativeSlot : nativeSlots) {
            nativeSlot.remove();
        }

        if (bannerLayout != null) {
            if (bannerLayout.getChildCount() > 0) {
                bannerLayout.removeAllViews();
            }
        }
        // Clearing loaded makes the next showBanner start a fresh load instead of refreshing
        // removed content.
        loaded = false;
        bannerHidden = true;
        // bannerHidden already stops a refresh that runs, and removing the pending callback keeps
        // it from running at all.
        mainHandler.removeCallbacks(bannerRefresh);
    }


}
