/*
 * Bridges MAX mediation requests for interstitial, rewarded, banner and native ads to the AT SDK.
 * Each load method parses a placement id and an expected eCPM from the MAX parameters with
 * initToponCustomParameter. It then reuses or creates an SDK ad object kept in the shared
 * ApplovinAd.placementAds map, and either answers at once from a ready ad or starts a load whose
 * listener reports back later. A ready ad is accepted only when checkEcpm passes, and load
 * timestamps kept in ApplovinAd decide whether a ready ad is still within cacheExpiryMs.
 * initialize starts the SDK and fills the static size maps that native requests pass as local
 * extras.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.annotation.Keep;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.applovin.ApplovinAd;
import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import app.util.common.ScreenUtils;
import app.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CustomAdapterV4 extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter
{
    /**
     * Interstitial ad instance.
     */
    ATInterstitial mInterstitialAd;

    /**
     * Rewarded video ad instance.
     */
    ATRewardVideoAd mRewardVideoAd;

    /**
     * Banner ad instance.
     */
    ATBannerView mBannerView;

    /**
     * Pixel sizes stored under key_width and key_height. The map is static, so every adapter
     * instance sees the sizes written by the single instance that ran SDK setup in initialize.
     */
    private static Map<String, Object> toponNativeBannerLocalMap = new HashMap<>();
    /**
     * Passed as local extra on every native request. Its size is fixed by the screen orientation
     * at initialize time and is not updated if the device rotates later.
     */
    private static Map<String, Object> toponNativeInterLocalMap = new HashMap<>();

    private NativeAd mNativeAd;
    /**
     * Native ad object looked up or created by the latest loadNativeAd call on this instance.
     * NativeAdListener reads the object from ApplovinAd.placementAds instead of from this field.
     */
    ATNative mAtNative;
    String nativePosId = "";

    @Override
    public String getSdkVersion()
    {
        return ATSDK.getSDKVersionName();
    }

    @Override
    public String getAdapterVersion()
    {
        return "1.0.0";
    }

    @Override
    public void onDestroy()
    {
        // Only the banner view is destroyed here. Interstitial, rewarded and native objects stay
        // in ApplovinAd.placementAds, where later adapter instances can reuse them.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    public CustomAdapterV4(AppLovinSdk sdk)
    {
        super( sdk );
    }


    /**
     * Builds the per-request threshold. For an id such as "abc-7-1.5", the split gives placementId
     * "abc" and ecpm 1.5, and key becomes "abc-1.5". An id without a dash is used whole, and its
     * ecpm comes from the custom bundle. Any exception, such as a non-numeric last segment or a
     * null id, is printed and swallowed. The partly filled object is still returned, for example
     * with placementId set, ecpm 0 and key null.
     */
    public ToponCustomParameter initToponCustomParameter(MaxAdapterResponseParameters parameters) {
        String toponPlacementId = parameters.getThirdPartyAdPlacementId();
        Bundle customBundle = parameters.getCustomParameters();
        ToponCustomParameter toponCustomParameter = new ToponCustomParameter();
        try {
            if (toponPlacementId.contains("-")) {
                String[] toponIds = toponPlacementId.split("-");
                toponCustomParameter.placementId = toponIds[0];
                // Only the last segment is parsed as eCPM; middle segments are ignored.
                toponCustomParameter.ecpm = Double.parseDouble(toponIds[toponIds.length - 1]);
            } else {
                toponCustomParameter.placementId = toponPlacementId;
                // Bundle.getDouble returns 0.0 when the key is absent, which lets checkEcpm accept
                // any top eCPM of zero or more.
                toponCustomParameter.ecpm = customBundle.getDouble(StringUtils.decode(ConfigKey.ECPM));
            }
            // The containsKey guards keep the field defaults, cpmLevel 0 and ecpmRange 0.95, when
            // the bundle lacks these keys.
            if (customBundle.containsKey(StringUtils.decode(ConfigKey.CPM_LEVEL)))
                toponCustomParameter.cpmLevel =customBundle.getInt(StringUtils.decode(ConfigKey.CPM_LEVEL));
            if (customBundle.containsKey(StringUtils.decode(ConfigKey.ECPM_RANGE)))
                toponCustomParameter.ecpmRange = customBundle.getDouble(StringUtils.decode(ConfigKey.ECPM_RANGE));
            toponCustomParameter.key = toponCustomParameter.placementId + "-" + toponCustomParameter.ecpm;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return toponCustomParameter;
    }


    /**
     * Holds the values of one request. A new instance is built on every load and show call and
     * captured by that call's listener. Each callback therefore judges its ad against the
     * threshold of the request that started it, not that of a later request.
     */
    private class ToponCustomParameter {
        public String placementId;
        public double ecpm = 0;
        /**
         * Fraction of the expected eCPM an ad must reach. With ecpm 10 and the default 0.95, the
         * top ad needs at least 9.5.
         */
        public double ecpmRange = 0.95;
        public int cpmLevel = 0;
        public String key;

        @Override
        public String toString() {
            return "#placementId=" + placementId + " #ecpm=" + ecpm + " #key=" + key + " #level=" + cpmLevel + " #ecpmRange="+ecpmRange;
        }
    }

    /**
     * True while fewer than cacheMs milliseconds have passed since startTime. Example: startTime
     * 1000, cacheMs 60000 and now 50000 give 49000, which is less than 60000, so the entry is
     * still valid. At exactly 60000 elapsed it counts as expired.
     */
    private boolean checkCacheAdValidTime(long startTime, long cacheMs) {
        long currentTime = System.currentTimeMillis();
        return currentTime - startTime < cacheMs;
    }

    /**
     * Accepts an ad when its top eCPM reaches ecpm times ecpmRange. Example: ecpm 2.0 and range
     * 0.95 give a threshold of 1.9, so 1.85 is rejected and 1.9 passes. A positive cpmLevel skips
     * the comparison, but the null checks run first, so a missing top ad info still rejects.
     */
    private boolean checkEcpm(ATAdStatusInfo adStatusInfo, ToponCustomParameter toponCustomParameter) {
        if (adStatusInfo == null || adStatusInfo.getATTopAdInfo() == null|| toponCustomParameter == null) {
            return false;
        }
        double topEcpm = adStatusInfo.getATTopAdInfo().getEcpm();
        if (toponCustomParameter.cpmLevel > 0) {
            return true;
        }
        if (topEcpm < toponCustomParameter.ecpm * toponCustomParameter.ecpmRange)
        {
            return false;
        }
        return true;
    }

    /**
     * eCPM rejections, and a banner that is already loading, are reported to MAX as UNSPECIFIED.
     */
    private MaxAdapterError getEcpmMaxError() {
        return MaxAdapterError.UNSPECIFIED;
    }

    /**
     * Used when the shared ad object is already loading and a second load is not started.
     */
    private MaxAdapterError getInvalidLoadMaxError() {
        return MaxAdapterError.INVALID_LOAD_STATE;
    }

    /**
     * Used when no ad object exists for the request, for example because the placement id is
     * empty.
     */
    private MaxAdapterError getLoadFailMaxError() {
        return MaxAdapterError.NO_FILL;
    }

    private static MaxAdapterError toMaxError(AdError adError) {
        MaxAdapterError timeout = MaxAdapterError.TIMEOUT;
        return new MaxAdapterError(timeout, timeout.getErrorCode(), adError.toString());
    }


    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener listener)
    {
        // compareAndSet lets only the first caller of the shared flag run SDK setup. Every call
        // still completes with DOES_NOT_APPLY. The instance that wins the flag fills the size
        // maps, which all instances share.
        if (ApplovinAd.adapterInitStarted.compareAndSet(false, true)) {
            // Prefers the activity's application context and falls back to the base class's
            // application context when activity is null.
            Context context = (activity != null) ? activity.getApplicationContext() : getApplicationContext();

            //Android 9.0(api level 28) 及以上，非默认进程设置 WebView 数据目录后缀
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                // Application.getProcessName exists only from API 28, hence the version guard. The
                // suffix must be set before the process first uses a WebView.
                String processName = Application.getProcessName();
                if (!context.getPackageName().equals(processName)){//判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            // SDK init runs only when NativeBridge holds an app id. Without one, the shared flag
            // is still consumed, so neither the SDK nor the size maps are set up through this
            // path.
            if (NativeBridge.hasValue(StringUtils.decode(ConfigKey.TOPON_APP_ID))) {
                ATSDK.init(getApplicationContext(), NativeBridge.getValue(StringUtils.decode(ConfigKey.TOPON_APP_ID)), NativeBridge.getValue(StringUtils.decode(ConfigKey.TOPON_APP_KEY)));
                // Example of the sizes chosen: landscape uses 315 by 288 dp and portrait uses 340
                // by 140 dp, each converted to pixels for this context.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    toponNativeInterLocalMap.put("key_width", ScreenUtils.dp2px(context, 315.0F));
                    toponNativeInterLocalMap.put("key_height", ScreenUtils.dp2px(context, 288.0F));
                } else {
                    toponNativeInterLocalMap.put("key_width", ScreenUtils.dp2px(context, 340.0F));
                    toponNativeInterLocalMap.put("key_height", ScreenUtils.dp2px(context, 140.0F));
                }
                toponNativeBannerLocalMap.put("key_width", ScreenUtils.dp2px(context, 360.0F));
                toponNativeBannerLocalMap.put("key_height", ScreenUtils.dp2px(context, 75.0F));
            }
        }
        // Completion is reported at once on every call, without waiting for the SDK to finish
        // starting.
        listener.onCompletion(InitializationStatus.DOES_NOT_APPLY, null);
    }


    /**
     * Outcomes: no usable placement id reports error 204. A ready ad within cacheExpiryMs is
     * answered at once by the eCPM check, and a ready ad past it is reloaded. An ad that is not
     * ready but already loading reports INVALID_LOAD_STATE. Any other case starts a load whose
     * InterstitialAdListener answers later.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener)
    {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        String placementId = toponCustomParameter.placementId;
        // Ad objects are shared across adapter instances through ApplovinAd.placementAds, keyed by
        // placement id alone. A placement id must therefore be used for one format only, or this
        // cast throws ClassCastException.
        mInterstitialAd = ApplovinAd.placementAds.containsKey(placementId) ? (ATInterstitial)ApplovinAd.placementAds.get(placementId) : null;
        // A null or empty placement id creates nothing, which leads to the 204 failure below.
        if (mInterstitialAd == null) {
            if (placementId != null && !placementId.isEmpty()) {
                mInterstitialAd = new ATInterstitial(activity, placementId);
                ApplovinAd.placementAds.put(placementId, mInterstitialAd);
            }
        }
        if (mInterstitialAd != null) {
            // The status is read once and serves both the isLoading test and the eCPM check.
            ATAdStatusInfo adStatusInfo = mInterstitialAd.checkAdStatus();
            // A ready ad is reused as-is while the last load is younger than cacheExpiryMs and is
            // reloaded once it is older. The timestamp here is lastInterstitialLoadTime, which
            // onInterstitialAdLoaded stamps on every successful load.
            if (mInterstitialAd.isAdReady()) {
                if (!checkCacheAdValidTime(ApplovinAd.lastInterstitialLoadTime, ApplovinAd.cacheExpiryMs)) {
                    // The listener is set before load so that the load's callbacks reach this
                    // request's MAX listener and threshold.
                    mInterstitialAd.setAdListener(new InterstitialAdListener(listener, toponCustomParameter));
                    mInterstitialAd.load();
                } else {
                    if (!checkEcpm(adStatusInfo, toponCustomParameter))
                        listener.onInterstitialAdLoadFailed(getEcpmMaxError());
                    else
                        listener.onInterstitialAdLoaded();
                }
            } else {
                // Avoids a second concurrent load on an object that is shared across adapter
                // instances.
                if (adStatusInfo.isLoading())
                    listener.onInterstitialAdLoadFailed(getInvalidLoadMaxError());
                else {
                    mInterstitialAd.setAdListener(new InterstitialAdListener(listener, toponCustomParameter));
                    mInterstitialAd.load();
                }
            }
        } else {
            listener.onInterstitialAdLoadFailed(new MaxAdapterError(204, StringUtils.decode(ConfigKey.LOAD_FAILED_MESSAGE), -1, StringUtils.decode(ConfigKey.LOAD_FAILED_INFO)));
        }
    }

    /**
     * Translates SDK interstitial callbacks to MAX. One is created per load or show call. The
     * video start, end and error callbacks are not forwarded.
     */
    private class InterstitialAdListener implements ATInterstitialListener {
        private final MaxInterstitialAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;

        private InterstitialAdListener(MaxInterstitialAdapterListener listener, ToponCustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity)
        {
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity)
        {
            listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity)
        {
            listener.onInterstitialAdHidden();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity)
        {
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity)
        {
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError)
        {
        }

        @Override
        public void onInterstitialAdLoaded()
        {
            // The time is stamped before the eCPM check, so a rejected load also restarts the
            // cache window. A request inside that window takes the cached path and re-checks eCPM
            // against its own threshold instead of reloading.
            ApplovinAd.lastInterstitialLoadTime = System.currentTimeMillis();
            // Reads the ad of this listener's placement; the outer field belongs to the latest
            // loadInterstitialAd call.
            ATAdStatusInfo adStatusInfo = ((ATInterstitial) ApplovinAd.placementAds.get(toponCustomParameter.placementId)).checkAdStatus();
            // An ad that would pass the eCPM check is still rejected if the SDK no longer reports
            // it ready.
            if (adStatusInfo.isReady() && checkEcpm(adStatusInfo, toponCustomParameter))
            {
                listener.onInterstitialAdLoaded();
            }
            else
            {
                listener.onInterstitialAdLoadFailed(getEcpmMaxError());
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError)
        {
            // The SDK's full error info becomes the third-party message of the MAX error.
            MaxAdapterError maxAdapterError = new MaxAdapterError(204, StringUtils.decode(ConfigKey.LOAD_FAILED_MESSAGE), -1, adError.getFullErrorInfo() );
            listener.onInterstitialAdLoadFailed(maxAdapterError);
        }
    }

    /**
     * Shows the ad held in this instance's field, which was set by the latest loadInterstitialAd
     * call. The parameters are parsed again only to build the listener.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener)
    {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        if (mInterstitialAd != null && mInterstitialAd.isAdReady())
        {
            // Replacing the listener before show routes the display, click and hide callbacks to
            // the MAX listener of the show call.
            mInterstitialAd.setAdListener(new InterstitialAdListener(listener, toponCustomParameter));
            mInterstitialAd.show(activity);
        }
        else
        {
            // Failure to show uses code -4205 with mediated code 0.
            MaxAdapterError adError = new MaxAdapterError(-4205, StringUtils.decode(ConfigKey.SHOW_FAILED_MESSAGE), 0, StringUtils.decode(ConfigKey.SHOW_FAILED_INFO));
            listener.onInterstitialAdDisplayFailed(adError);
        }
    }

    /**
     * Same flow as loadInterstitialAd, with its own lastRewardedLoadTime. One difference: a
     * missing placement reports NO_FILL instead of a 204 error.
     */
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener)
    {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        String placementId = toponCustomParameter.placementId;
        // The cast requires that this placement id is used only for rewarded ads in the shared
        // map.
        mRewardVideoAd = ApplovinAd.placementAds.containsKey(placementId) ? (ATRewardVideoAd)ApplovinAd.placementAds.get(placementId) : null;
        if (mRewardVideoAd == null && placementId != null && !placementId.isEmpty()) {
            mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
            ApplovinAd.placementAds.put(placementId, mRewardVideoAd);

        }
        if (mRewardVideoAd != null) {
            ATAdStatusInfo adStatusInfo = mRewardVideoAd.checkAdStatus();
            if (mRewardVideoAd.isAdReady()) {
                // The rewarded cache window is measured from lastRewardedLoadTime, separately from
                // the interstitial and banner timestamps.
                if (!checkCacheAdValidTime(ApplovinAd.lastRewardedLoadTime, ApplovinAd.cacheExpiryMs)) {
                    mRewardVideoAd.setAdListener(new RewardedAdListener(listener, toponCustomParameter));
                    mRewardVideoAd.load();
                } else {
                    if (!checkEcpm(adStatusInfo, toponCustomParameter))
                        listener.onRewardedAdLoadFailed(getEcpmMaxError());
                    else
                        listener.onRewardedAdLoaded();
                }
            } else {
                if (adStatusInfo.isLoading()) {
                    listener.onRewardedAdLoadFailed(getInvalidLoadMaxError());
                } else {
                    mRewardVideoAd.setAdListener(new RewardedAdListener(listener, toponCustomParameter));
                    mRewardVideoAd.load();
                }
            }
        } else
            listener.onRewardedAdLoadFailed(getLoadFailMaxError());
    }

    /**
     * Translates SDK rewarded callbacks to MAX for one load or show call, keeping that call's eCPM
     * threshold.
     */
    private class RewardedAdListener implements ATRewardVideoListener {
        private final MaxRewardedAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;
        private boolean hasGrantedReward;

        private RewardedAdListener(MaxRewardedAdapterListener listener, ToponCustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity)
        {
            // Play start reports to MAX both that the ad was displayed and that the video started,
            // in that order.
            listener.onRewardedAdDisplayed();
            listener.onRewardedAdVideoStarted();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity)
        {
            listener.onRewardedAdVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity)
        {
            listener.onRewardedAdClicked();
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity)
        {
            // A playback failure is reported as a display failure, code -4205, with the SDK's full
            // error info.
            MaxAdapterError maxAdapterError = new MaxAdapterError( -4205, StringUtils.decode(ConfigKey.LOAD_FAILED_MESSAGE), -1, adError.getFullErrorInfo() );
            listener.onRewardedAdDisplayFailed(maxAdapterError);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity)
        {
            listener.onRewardedAdHidden();
        }

        @Override
        public void onReward(ATAdInfo entity)
        {
            // The reward comes from getReward, which is inherited from the base class; the SDK's
            // ad info is not used.
            MaxReward reward = getReward();
            listener.onUserRewarded(reward);
        }

        @Override
        public void onRewardedVideoAdLoaded()
        {
            // Looks the ad up by this listener's placement in the shared map, because the outer
            // field may already belong to a later request.
            ATAdStatusInfo adStatusInfo = ((ATRewardVideoAd) ApplovinAd.placementAds.get(toponCustomParameter.placementId)).checkAdStatus();
            // Stamped before the eCPM decision, so rejected loads also restart the rewarded cache
            // window.
            ApplovinAd.lastRewardedLoadTime = System.currentTimeMillis();
            if (adStatusInfo.isReady() && checkEcpm(adStatusInfo, toponCustomParameter))
            {
                listener.onRewardedAdLoaded();
            }
            else
            {
                listener.onRewardedAdLoadFailed(getEcpmMaxError());
            }

        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError)
        {
            // Load failures use code 204 and carry the SDK's full error info.
            MaxAdapterError maxAdapterError = new MaxAdapterError(204, StringUtils.decode(ConfigKey.LOAD_FAILED_MESSAGE), -1, adError.getFullErrorInfo());
            listener.onRewardedAdLoadFailed(maxAdapterError);
        }
    }

    /**
     * Uses the rewarded object from this instance's latest load. A fresh RewardedAdListener
     * receives the playback, reward and close callbacks.
     */
    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener)
    {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady())
        {
            mRewardVideoAd.setAdListener(new RewardedAdListener(listener, toponCustomParameter));
            mRewardVideoAd.show(activity);
        }
        else
        {
            MaxAdapterError adError = new MaxAdapterError( -4205, StringUtils.decode(ConfigKey.SHOW_FAILED_MESSAGE), 0, StringUtils.decode(ConfigKey.SHOW_FAILED_INFO) );
            listener.onRewardedAdDisplayFailed(adError);
        }
    }

    /**
     * Unlike the other formats, a new banner view is built on every call and is not stored in
     * placementAds. It replaces mBannerView for this instance, and adFormat is not consulted.
     */
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener)
    {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(parameters);
        String placementId = toponCustomParameter.placementId;
        mBannerView = new ATBannerView(activity);
        mBannerView.setPlacementId(placementId);
        if( mBannerView != null )
        {
            ATAdStatusInfo adStatusInfo = mBannerView.checkAdStatus();
            // bannerDelivered is set once a banner has been handed to MAX. While it is true, the
            // cached-ready path is skipped and a fresh load is started instead.
            if (adStatusInfo.isReady() && !ApplovinAd.bannerDelivered) {
                // Banner expiry is measured from lastBannerLoadTime, which AdViewListener stamps
                // on each load.
                if (!checkCacheAdValidTime(ApplovinAd.lastBannerLoadTime, ApplovinAd.cacheExpiryMs)) {
                    mBannerView.setBannerAdListener(new AdViewListener(listener, toponCustomParameter));
                    mBannerView.loadAd();
                } else {
                    if (!checkEcpm(adStatusInfo, toponCustomParameter))
                        listener.onAdViewAdLoadFailed(getEcpmMaxError());
                    else {
                        mBannerView.timeUpRefreshView();
                        listener.onAdViewAdLoaded(mBannerView);
                        // Marks the banner as handed over, so the next call starts a fresh load
                        // instead of reusing this one.
                        ApplovinAd.bannerDelivered = true;
                    }
                }

            } else {
                // While the banner is loading, the failure is UNSPECIFIED, not the
                // INVALID_LOAD_STATE used by the other formats.
                if (adStatusInfo.isLoading())
                    listener.onAdViewAdLoadFailed(getEcpmMaxError());
                else {

                    mBannerView.setBannerAdListener(new AdViewListener(listener, toponCustomParameter));
                    mBannerView.loadAd();
                }
            }
        }
        else
        {
            listener.onAdViewAdLoadFailed(getLoadFailMaxError());
        }
    }

    /**
     * Translates SDK banner callbacks to MAX and keeps the bannerDelivered flag in step with what
     * has been handed to MAX.
     */
    private class AdViewListener implements ATBannerListener {
        final MaxAdViewAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;
        // The view of the load call that made this listener, which a later call may replace.
        private final ATBannerView mBannerView = CustomAdapterV4.this.mBannerView;

        AdViewListener(MaxAdViewAdapterListener listener, ToponCustomParameter toponCustomParameter) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
        }

        @Override
        public void onBannerLoaded()
        {
            // Stamped on every load, whether or not the eCPM check then accepts the banner.
            ApplovinAd.lastBannerLoadTime = System.currentTimeMillis();
            ATAdStatusInfo bannerAdStatusInfo = mBannerView.checkAdStatus();
            if( bannerAdStatusInfo.isReady() )
            {
                // Clearing and then setting the flag means it ends true only when the banner is
                // accepted. A ready banner below the threshold leaves it false, so the next
                // loadAdViewAd may answer from the cached path.
                ApplovinAd.bannerDelivered = false;
            }
            if( bannerAdStatusInfo.isReady() && checkEcpm(bannerAdStatusInfo, toponCustomParameter))
            {
                listener.onAdViewAdLoaded(mBannerView);
                ApplovinAd.bannerDelivered = true;
            }
            else
            {
                listener.onAdViewAdLoadFailed(getEcpmMaxError());
            }
        }

        @Override
        public void onBannerFailed(AdError adError)
        {
            // Uses a literal message, unlike the decoded messages of the other formats.
            MaxAdapterError maxAdapterError = new MaxAdapterError(204, "Ad Load Failed", -1, adError.getFullErrorInfo());
            listener.onAdViewAdLoadFailed(maxAdapterError);
        }

        @Override
        public void onBannerClicked(ATAdInfo entity)
        {
            listener.onAdViewAdClicked();
        }

        @Override
        public void onBannerShow(ATAdInfo entity)
        {
            listener.onAdViewAdDisplayed();
        }

        @Override
        public void onBannerClose(ATAdInfo entity)
        {
            // Detaches the closed banner from its parent before MAX is told it collapsed.
            if (mBannerView != null && mBannerView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mBannerView.getParent();
                parent.removeView(mBannerView);
            }
            listener.onAdViewAdCollapsed();
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity)
        {
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError)
        {
        }
    }

    /**
     * Same decision tree as the interstitial path. Here the cache entry lives in
     * ApplovinAd.nativeAdInfos, keyed by placement id, and carries its own load time.
     */
    @Override
    public void loadNativeAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        ToponCustomParameter toponCustomParameter = initToponCustomParameter(maxAdapterResponseParameters);
        String placementId = toponCustomParameter.placementId;
        // The cast requires that this placement id is used only for native ads in the shared map.
        mAtNative = ApplovinAd.placementAds.containsKey(placementId) ? (ATNative)ApplovinAd.placementAds.get(placementId) : null;
        // Built before the lookup result is tested, so it can be passed to the ATNative
        // constructor when a new object is made. It is also set again before each request.
        NativeAdListener nativeAdListener = new NativeAdListener(maxNativeAdAdapterListener, toponCustomParameter, activity);
        if (mAtNative == null && placementId != null && !placementId.isEmpty()) {
            mAtNative = new ATNative(activity, placementId, nativeAdListener);
            ApplovinAd.placementAds.put(placementId, mAtNative);
        }
        if( mAtNative != null )
        {
            ATAdStatusInfo adStatusInfo = mAtNative.checkAdStatus();
            if (adStatusInfo.isReady()) {
                // The cast requires that nativeAdInfos holds only ToponNativeAdInfo values.
                ToponNativeAdInfo cachedNativeAdInfo = (ToponNativeAdInfo) ApplovinAd.nativeAdInfos.get(toponCustomParameter.placementId);
                // A ready native ad is served from ApplovinAd.nativeAdInfos while its entry is
                // missing or younger than cacheExpiryMs. An older entry triggers a new request.
                if (cachedNativeAdInfo == null || checkCacheAdValidTime(cachedNativeAdInfo.lastLoadedTime, ApplovinAd.cacheExpiryMs)) {
                    if (!checkEcpm(adStatusInfo, toponCustomParameter))
                        maxNativeAdAdapterListener.onNativeAdLoadFailed(getEcpmMaxError());
                    else {
                        // The cached MaxNativeAd is delivered only when nativeAdInfos holds an
                        // entry for this placement.
                        if( ApplovinAd.nativeAdInfos.containsKey(placementId)) {
                            maxNativeAdAdapterListener.onNativeAdLoaded(cachedNativeAdInfo.maxNativeAd, null);
                        }
                    }
                } else {
                    // Native requests pass the map sized for native interstitials as local extra.
                    mAtNative.setAdListener(nativeAdListener);
                    mAtNative.setLocalExtra(toponNativeInterLocalMap);
                    mAtNative.makeAdRequest();
                }
            } else {
                // Rejects a new request while the shared object is already loading.
                if (adStatusInfo.isLoading())
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(getInvalidLoadMaxError());
                else {
                    mAtNative.setAdListener(nativeAdListener);
                    mAtNative.setLocalExtra(toponNativeInterLocalMap);
                    mAtNative.makeAdRequest();
                }
            }
        }
        else
        {
            maxNativeAdAdapterListener.onNativeAdLoadFailed(getLoadFailMaxError());
        }
    }

    /**
     * Forwards impressions and clicks of a native ad to MAX; the video events are ignored.
     */
    private class NativeEventListener implements ATNativeEventListener {
        final MaxNativeAdAdapterListener listener;

        NativeEventListener(MaxNativeAdAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
            // The impression is reported with no ad info.
            listener.onNativeAdDisplayed(null);
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
            listener.onNativeAdClicked();
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {

        }
    }

    /**
     * Handles network results of a native request. It builds the MaxNativeAd, stores it in the
     * shared cache and applies the eCPM check of the request that made this listener.
     */
    private class NativeAdListener implements ATNativeNetworkListener {

        final MaxNativeAdAdapterListener listener;
        private final ToponCustomParameter toponCustomParameter;
        private Context mContext;
        private ATNative mAtNative;

        NativeAdListener(MaxNativeAdAdapterListener listener, ToponCustomParameter toponCustomParameter, Context context) {
            this.listener = listener;
            this.toponCustomParameter = toponCustomParameter;
            this.mContext = context;
        }

        @Override
        public void onNativeAdLoaded() {
            // Fetched from the shared map by placement id, because the request may have been
            // started by another adapter instance.
            mAtNative = (ATNative) ApplovinAd.placementAds.get(toponCustomParameter.placementId);
            ATAdStatusInfo adStatusInfo = mAtNative.checkAdStatus();
            NativeAd nativeAd = mAtNative.getNativeAd();
            if (nativeAd == null) {
                // A load with no native ad to take is reported as NO_FILL and caches nothing.
                listener.onNativeAdLoadFailed(getLoadFailMaxError());
                return;
            }
            // Kept for the cached path of loadNativeAd, stamped now.
            ToponNativeAdInfo nativeAdInfo = new ToponNativeAdInfo(nativeAd, System.currentTimeMillis(), mContext);
            nativeAdInfo.bindMaxNativeData();
            // The entry is stored, and replaces any older one, before the eCPM check. A rejected
            // ad is therefore still cached and can be served to a later request that passes the
            // check.
            ApplovinAd.nativeAdInfos.put(toponCustomParameter.placementId, nativeAdInfo);
            // The event listener is attached whether or not the ad is accepted, so impressions and
            // clicks reach this request's MAX listener.
            nativeAd.setNativeEventListener(new NativeEventListener(listener));
            if (adStatusInfo.isReady() && checkEcpm(adStatusInfo, toponCustomParameter)) {
                listener.onNativeAdLoaded(nativeAdInfo.maxNativeAd, null);
            } else {
                listener.onNativeAdLoadFailed(getEcpmMaxError());
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            MaxAdapterError error = new MaxAdapterError(204,  StringUtils.decode(ConfigKey.LOAD_FAILED_MESSAGE), -1, adError.getFullErrorInfo() );
            listener.onNativeAdLoadFailed(error);
        }
    }

    /**
     * Cache value of one native ad: the SDK ad, the MaxNativeAd built from it and the load time
     * that loadNativeAd tests against cacheExpiryMs.
     */
    private class ToponNativeAdInfo {
        private Context mContext;
        private NativeAd mNativeAd;
        private long lastLoadedTime;
        MaxNativeAd maxNativeAd;

        ToponNativeAdInfo(NativeAd nativeAd, long lastTime, Context context) {
            this.lastLoadedTime = lastTime;
            mNativeAd = nativeAd;
            this.mContext = context;
        }

        /**
         * Copies title, description and call-to-action text into a MaxNativeAd. The icon becomes a
         * Uri only when its URL is non-null, and a video view is built only when a video URL
         * exists; otherwise null is passed.
         */
        private void bindMaxNativeData() {
            String videoUrl = mNativeAd.getVideoUrl();
            String iconUrl = mNativeAd.getIconImageUrl();
            maxNativeAd = new MaxNativeAd(mNativeAd.getTitle(), mNativeAd.getDescriptionText(), mNativeAd.getCallToActionText(),
                    iconUrl != null ? Uri.parse(iconUrl) : null, videoUrl != null ? initializePlayer(mContext, videoUrl) : null);
        }

        /**
         * Builds a VideoView from the context of the loading activity. Playback is requested at
         * once, while the ad is being loaded rather than shown, and the prepared callback does
         * nothing.
         */
        private View initializePlayer(Context context, String videoUrl) {
            VideoView videoView = new VideoView(context);

            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            videoView.start();

            return videoView;
        }

    }
}
