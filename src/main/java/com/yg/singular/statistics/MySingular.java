/*
 * A statistics tracker that starts the Singular SDK after a delay, then feeds it ad revenue and
 * one named event. attachContext sets the delay: 0 seconds for one channel, 10 otherwise, with any
 * configured value taking precedence. init reads the configured delay again, asks for the user
 * profile to set a custom user id, and schedules initSingular unless the delay is negative.
 * initSingular builds the SDK config from the key and secret decoded in setConfig. When no
 * attribution state is stored yet, it registers a callback that writes the state MyFireBase reads.
 * logEvent and trackEvent do nothing until sdkStarted is set.
 */
package com.yg.singular.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularDeviceAttributionHandler;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;
import com.yg.configs.AdEventParams;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.configs.StatisticsConfig;
import com.yg.jni.NativeBridge;

import common.base.storage.Prefs;
import common.base.util.StringUtils;
import common.base.statistics.StatisticsTracker;
import common.base.statistics.JsonResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySingular implements StatisticsTracker {


    private Context context = null;
    private boolean configured=false;

    StatisticsConfig statisticsConfig=null;
    boolean initCalled=false;
    /**
     * Stays -1 until attachContext or init sets it, and any negative value keeps init from
     * scheduling Singular.
     */
    int delaySeconds=-1;
    boolean sdkStarted=false;
    private String sdkKey="JXn1c52a4ab607c_8ae0d5e5QNY";
    private String sdkSecret = "gKY24p1yj131h03880g281722c1hd01zi3lDik";
    /**
     * Bound to the looper of the thread that creates this object; it holds only the attribution
     * timeout log, which the attribution callback clears.
     */
    Handler handler=new Handler();


    @Override
    public void attachContext(Context context) {

        this.context = context;

        if(NativeBridge.getAppInfo().channel.equals(StringUtils.decrypt(ConfigKey.NO_DELAY_CHANNEL))){
            delaySeconds=0;
        }else {
            delaySeconds=10;
        }
        // A configured delay replaces the channel default; for example, a configured 5 becomes a
        // 5000 ms wait in init.
        if (NativeBridge.hasConfig(StringUtils.decrypt(ConfigKey.SINGULAR_DELAY_KEY))) {
            delaySeconds=NativeBridge.getConfigInt(StringUtils.decrypt(ConfigKey.SINGULAR_DELAY_KEY));
        }
    }

    @Override
    public void onAppAttach(Context context) {

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {

    }

    @Override
    public void setConfig(StatisticsConfig config) {
        this.statisticsConfig=config;
        // initSingular uses the decoded values, so setConfig has to run before the delayed start
        // fires.
        sdkKey=NativeBridge.decodeKey(sdkKey);
        sdkSecret=NativeBridge.decodeKey(sdkSecret);
    }
    private void initSingular(){
        try {

            int initState= Prefs.getInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY));

            SingularConfig config = null;
            // On the OAID channel, OAID collection is enabled but no attribution callback, link
            // handler or timeout is added, so this path never writes the attribution state.
            if(NativeBridge.getAppInfo().channel.equals(StringUtils.decrypt(ConfigKey.OAID_CHANNEL))){
                config = new SingularConfig(
                        sdkKey, sdkSecret).withOAIDCollection();

            }else {
                config =
                        new SingularConfig(sdkKey, sdkSecret);
                // Attribution has not been decided yet: decide it from the attribution callback
                if(initState==0){
                    config.withSingularDeviceAttributionCallback(new SingularDeviceAttributionHandler() {
                        @Override
                        public void deviceAttributionCallback(Map<String, Object> attributionData) {
                            // The attribution result has arrived, so the pending timeout log is
                            // dropped.
                            handler.removeCallbacksAndMessages(null);
                            // Missing data, or data without the attribution field, counts as
                            // allowed and stores 1.
                            if(attributionData==null||!attributionData.containsKey(StringUtils.decrypt(ConfigKey.ATTRIBUTION_FIELD_KEY))){
                                NativeBridge.log(StringUtils.decrypt(ConfigKey.ATTRIBUTION_MISSING_LOG));
                                Prefs.putInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY),1);
                                return;
                            }
                            String attr=attributionData.get(StringUtils.decrypt(ConfigKey.ATTRIBUTION_FIELD_KEY)).toString();
                            NativeBridge.log(StringUtils.decrypt(ConfigKey.ATTRIBUTION_LOG_PREFIX)+attr);
                            if (NativeBridge.hasConfig(StringUtils.decrypt(ConfigKey.BLOCKED_ATTRIBUTIONS_KEY))) {
                                // The configured list is split on commas, so "a,b" yields two
                                // entries to match. A match stores -1, which later keeps
                                // MyFireBase from starting Firebase.
                                if(StringUtils.contains(NativeBridge.getConfigString(StringUtils.decrypt(ConfigKey.BLOCKED_ATTRIBUTIONS_KEY)).split(","),attr)){
                                    Prefs.putInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY),-1);
                                    NativeBridge.log(StringUtils.decrypt(ConfigKey.ATTRIBUTION_BLOCKED_LOG)+attr);

                                }else{
                                    Prefs.putInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY),1);
                                    NativeBridge.log(StringUtils.decrypt(ConfigKey.ATTRIBUTION_ALLOWED_LOG));
                                }
                            }else{
                                // With no block list configured, every attribution is allowed and
                                // stores 1.
                                Prefs.putInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY),1);
                            }
                        }
                    });
                    // The link is resolved from the activity's intent when the context is an
                    // Activity, and from an empty Intent otherwise.
                    config.withSingularLink(context instanceof Activity ? ((Activity) context).getIntent() : new Intent(), new SingularLinkHandler(){
                        @Override
                        public void onResolved(SingularLinkParams params) {

                            NativeBridge.log(StringUtils.decrypt(ConfigKey.DEEPLINK_LOG_PREFIX)+params.getDeeplink());
                        }


                    });
                    // After 10000 ms this only logs; the stored state stays 0 until the
                    // attribution callback writes it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NativeBridge.log(StringUtils.decrypt(ConfigKey.ATTRIBUTION_TIMEOUT_LOG));
                        }
                    }, 10000);
                }


            }
            // Both flags are set before Singular.init, so they are true even if the catch below
            // runs.
            initCalled=true;
            sdkStarted=true;
            Singular.init(this.context, config);

            Singular.event(StringUtils.decrypt(ConfigKey.SINGULAR_INIT_EVENT));


        }catch (Exception e) {
            e.printStackTrace();
            NativeBridge.log(StringUtils.decrypt(ConfigKey.SINGULAR_INIT_ERROR_PREFIX)+"-"+e.getMessage());
        }
    }
    private void setUserIdFromProfile(Context context) {
        try {
            // The profile arrives through the listener. If it has the user id key, that value
            // becomes Singular's custom user id; failures are ignored.
            NativeBridge.requestUserInfo(context, new JsonResultListener() {
                @Override
                public void onSuccess(JSONObject profile) {
                    if (profile!=null&&profile.has(StringUtils.decrypt(ConfigKey.USER_ID_KEY))) {
                        try {
                            Singular.setCustomUserId(profile.getString(StringUtils.decrypt(ConfigKey.USER_ID_KEY)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject error) {

                }


            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logEvent(String name, Map pairs) {
        if (!sdkStarted) {
            return;
        }
        // Only the ad revenue event passes here, the reverse of MyFireBase's filter.
        if (!StringUtils.decrypt(ConfigKey.AD_REVENUE_EVENT).equals(name)) {
            return;
        }
        if (pairs==null||!pairs.containsKey(StringUtils.decrypt(ConfigKey.PARAMS_BUNDLE_KEY))) {
            return;
        }
        try{
            Bundle paramBundle=(Bundle)pairs.get(StringUtils.decrypt(ConfigKey.PARAMS_BUNDLE_KEY));
            // Revenue is read from the Bundle with getDouble, which gives 0.0 when the key is
            // absent, so such an event reports zero revenue.
            SingularAdData singularAdData = new SingularAdData( StringUtils.decrypt(ConfigKey.AD_REVENUE_PLATFORM),
                    StringUtils.decrypt(ConfigKey.AD_REVENUE_CURRENCY), paramBundle.getDouble(StringUtils.decrypt(ConfigKey.AD_REVENUE_VALUE_KEY)));
            Singular.adRevenue(singularAdData);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPause() {

    }

    @Override
    public void doResume() {

    }

    @Override
    public void doStart() {

    }

    @Override
    public void doStop() {

    }

    @Override
    public void doDestroy() {

    }

    @Override
    public void doOnTerminate() {

    }

    @Override
    public void doOnLowMemory() {

    }

    @Override
    public void doOnTrimMemory() {

    }

    @Override
    public void doRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void logAdEvent(PlacementType placement, EventAction action) {

    }

    @Override
    public void trackEvent(String name) {
        if (!sdkStarted) {
            return;
        }
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Only the one configured event name is forwarded to Singular; every other name is
        // dropped.
        if (StringUtils.decrypt(ConfigKey.SINGULAR_EVENT_NAME).equals(name)) {
            Singular.event(name);
        }


    }

    @Override
    public void logEventWithParams(String name, Map pairs) {

    }

    @Override
    public void init(Context context) {
        this.context = context;

        // initCalled is also set by initSingular, so init schedules at most one start.
        if(initCalled){
            return;
        }
        initCalled=true;
        try{
            if (NativeBridge.hasConfig(StringUtils.decrypt(ConfigKey.SINGULAR_DELAY_KEY))) {
                delaySeconds=NativeBridge.getConfigInt(StringUtils.decrypt(ConfigKey.SINGULAR_DELAY_KEY));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // A negative delay turns Singular off
        if(delaySeconds>-1){
            setUserIdFromProfile(context);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSingular();
                }
            }, delaySeconds*1000 );
        }
    }

    @Override
    public void logAdEventWithData(PlacementType placement, EventAction action, AdEventParams pairs) {

    }
}
