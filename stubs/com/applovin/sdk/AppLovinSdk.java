/*
 * Stand-in for the AppLovin MAX SDK's entry point (com.applovin.sdk.AppLovinSdk), written from
 * this project's calls: one instance, marked initialized by initializeSdk.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        Log.i("AppLovinSdk", "sdk key " + sdkKey + ", settings " + settings.extraParameters);
        return getInstance(context);
    }

    /**
     * The provider is ignored here, while MAX records it.
     */
    public void setMediationProvider(String provider) {
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i("AppLovinSdk", "user identifier " + userIdentifier);
    }

    /**
     * The SDK is marked initialized at once, before the listener runs, while MAX initializes in
     * the background first.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /** The application context, which the adapters that MAX loads are given. */
    public Context getApplicationContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
