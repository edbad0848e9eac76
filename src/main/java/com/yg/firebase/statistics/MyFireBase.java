/*
 * A statistics tracker that starts Firebase Analytics only when a stored attribution state allows
 * it, then forwards named events that carry a parameter Bundle. init reads the state: 1 starts
 * Firebase at once. 0 checks again after 10000 ms and starts Firebase unless the value has become
 * -1. Any other value leaves Firebase off. initFirebase writes 1 back, so later launches start
 * without the wait. Until firebaseAnalytics is set, logEvent drops every event, and the other
 * tracker callbacks do nothing.
 */
package com.yg.firebase.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yg.configs.AdEventParams;
import com.yg.configs.ConfigKey;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.configs.StatisticsConfig;
import com.yg.jni.NativeBridge;

import common.base.storage.Prefs;
import common.base.util.StringUtils;
import common.base.statistics.StatisticsTracker;

import java.util.Map;

public class MyFireBase implements StatisticsTracker {


    private Context context = null;
    StatisticsConfig statisticsConfig=null;
    public FirebaseAnalytics firebaseAnalytics =null;
    /**
     * The last stored attribution state read from Prefs; init handles 0, 1 and -1 as described
     * above.
     */
    int initState=0;
    boolean initialized=false;

    @Override
    public void attachContext(Context context) {
        this.context = context;
        // attachContext only reads the state; starting Firebase is left to init.
        initState=Prefs.getInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY));
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // initialized turns true only inside initFirebase, so repeated init calls during the 10000
        // ms wait each schedule their own check.
        if(initialized){
            return;
        }
        initState=Prefs.getInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY));
        // State 0 means attribution is still pending, so check again later
        if(initState==0){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initState=Prefs.getInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY));
                    // Only -1 blocks here. A state still 0 after the wait also starts Firebase,
                    // for example 0 at init, still 0 after 10000 ms, then initFirebase.
                    if(initState==-1){
                        NativeBridge.log(StringUtils.decrypt(ConfigKey.FIREBASE_DISABLED_LOG));
                    }else{
                        NativeBridge.log(StringUtils.decrypt(ConfigKey.FIREBASE_ENABLED_LOG));
                        initFirebase();
                    }
                }
            }, 10000 );
            return;
        }
        // A state other than 0 or 1, such as -1, leaves Firebase off and schedules no later check.
        if(initState==1){
            initFirebase();
        }

    }

    @Override
    public void onAppAttach(Context context) {

    }

    private void initFirebase(){
        initialized=true;
        FirebaseApp.initializeApp(this.context);
        firebaseAnalytics =  FirebaseAnalytics.getInstance(this.context);
        // Stores 1 so that the next init skips the pending check and starts Firebase directly.
        Prefs.putInt(StringUtils.decrypt(ConfigKey.ATTRIBUTION_STATE_KEY),1);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {

    }

    @Override
    public void setConfig(StatisticsConfig config) {
        this.statisticsConfig=config;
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
    public void trackEvent(String screenName) {

    }

    @Override
    public void logAdEvent(PlacementType placement, EventAction action) {

    }

    @Override
    public void logEventWithParams(String name, Map pairs) {

    }

    @Override
    public void logAdEventWithData(PlacementType placement, EventAction action, AdEventParams pairs) {

    }

    @Override
    public void logEvent(String name, Map pairs) {
        if (this.firebaseAnalytics== null) {
            return;
        }
        // The ad revenue event is dropped here; MySingular's logEvent accepts only that name.
        if (StringUtils.decrypt(ConfigKey.AD_REVENUE_EVENT).equals(name)) {
            return;
        }
        // An event is sent only if its map holds a value under the params key. The cast below
        // throws if that value is not a Bundle; the exception is printed and the event dropped.
        if (pairs==null||!pairs.containsKey(StringUtils.decrypt(ConfigKey.PARAMS_BUNDLE_KEY))) {
            return;
        }
        try{
            Bundle paramBundle=(Bundle)pairs.get(StringUtils.decrypt(ConfigKey.PARAMS_BUNDLE_KEY));
            firebaseAnalytics.logEvent(name, paramBundle);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
