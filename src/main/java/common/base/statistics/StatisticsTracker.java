/*
 * Every statistics module implements this contract. NativeBridge.initModules calls attachContext,
 * setConfig and init, in that order, and from then on forwards each logged or tracked event. The
 * lifecycle methods mirror the application's and activity's callbacks, with the caller passing
 * each one through.
 */
package common.base.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.yg.configs.AdEventParams;
import com.yg.configs.EventAction;
import com.yg.configs.PlacementType;
import com.yg.configs.StatisticsConfig;

import java.util.Map;

/**
 * A statistics module: started by attachContext, setConfig and init, then fed the program's
 * events and the activity's lifecycle.
 */
public interface StatisticsTracker {
    void attachContext(Context context);

    void setConfig(StatisticsConfig config);

    void init(Context context);

    void onAppAttach(Context context);

    void onConfigChanged(Configuration newConfig);

    void doPause();

    void doResume();

    void doStart();

    void doStop();

    void doDestroy();

    void doOnTerminate();

    void doOnLowMemory();

    void doOnTrimMemory();

    void doRestart();

    void onNewIntent(Intent intent);

    void trackEvent(String name);

    void logEvent(String name, Map pairs);

    void logEventWithParams(String name, Map pairs);

    void logAdEvent(PlacementType placement, EventAction action);

    /**
     * The third argument carries the ad unit or the error code and message, despite its name.
     */
    void logAdEventWithData(PlacementType placement, EventAction action, AdEventParams pairs);
}
