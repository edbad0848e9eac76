/*
 * Declares the calls a game makes on its ad provider, in three groups: setup, with attachContext
 * and initApplication from the application and initActivity with its callback from the activity;
 * placement requests, some of which take a JSON string; and the activity and application
 * lifecycle, passed through one call per event.
 */
package base.core.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The ad provider that the game calls: start-up, the ad placements, and the activity's lifecycle.
 */
public interface AdProvider {
    void attachContext(Context context);

    void initApplication(Context context);

    void initActivity(Context activity, AdCallback callback);

    void initNativeBanner();

    void initNativeInterstitial();

    void showBanner(String json);

    void removeBanner(String json);

    void showInterstitial();

    void showVideo();

    void showFullScreenVideo();

    void showIconLayer(String json);

    void showFloatIcon(int offsetY, int widthDp);

    void hideFloatIcon();

    void showNativeMoreGame();

    void showPrivacyAgreement();

    void gameExit();

    void gotoYSIntent();

    void gotoMiniGameIntent();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void doStart();

    void doResume();

    void doRestart();

    void doPause();

    void doStop();

    void doDestroy();

    void doOnTerminate();

    void doOnTrimMemory();

    void doOnLowMemory();
}
