/*
 * Runs once per process, before any activity. It sets up Prefs first, since applySettings writes
 * through it, then reads settings.json from the assets and copies its values into NativeBridge's
 * static fields. A missing or malformed file is only logged, so the ad provider is still created
 * and given the context, but NativeBridge keeps whatever it held before.
 */
package com.yg.ad.applovin;

import android.app.Application;

import com.yg.configs.ConfigKey;
import com.yg.jni.NativeBridge;

import base.core.storage.Prefs;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import static base.core.util.StringUtils.decode;

/**
 * The program's start: hands Prefs the context, loads the shipped settings and app info into
 * NativeBridge, and creates the ad provider that the game's activity reaches through adProvider.
 */
public class AdApplication extends Application {
    public static ApplovinAd adProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        try (InputStream in = getAssets().open("settings.json")) {
            applySettings(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            NativeBridge.log("settings not loaded: " + e);
        }
        adProvider = new ApplovinAd();
        adProvider.attachContext(this);
        adProvider.initApplication(this);
    }

    /**
     * Hands the settings' config and app info to NativeBridge, and stores the Mintegral revenue
     * key where ApplovinAd reads it.
     */
    static void applySettings(JSONObject settings) throws JSONException {
        // getJSONObject and getString throw when a key is missing, which stops applySettings part
        // way; fields set before the missing key keep their new values.
        NativeBridge.config = settings.getJSONObject("config");
        JSONObject appInfo = settings.getJSONObject("app_info");
        NativeBridge.appInfo.channel = appInfo.getString("channel");
        NativeBridge.appInfo.yw_app_id = appInfo.getString("yw_app_id");
        NativeBridge.appInfo.engineType = appInfo.getString("engine_type");
        String revenueKey = decode(ConfigKey.MBRIDGE_REVENUE_KEY);
        Prefs.putString(revenueKey, NativeBridge.config.optString(revenueKey));
    }
}
