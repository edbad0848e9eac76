/*
 * Drives one container's listener through the same three alert events twice, once with the SDK
 * controller's context cleared and once set, printing a header before each pass.
 */
package com.mbridge.msdk.video.bt.module;

import android.content.Context;

import com.mbridge.msdk.foundation.controller.SdkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Mintegral's SDK part (the host): creates a video container and the feedback alert listener for
 * it, then raises the alert's three events, without and with an SDK context.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralExample {
    @Test
    public void run() {
        // Sends Robolectric's captured log to standard out so the library's own log lines
        // interleave with the pass headers.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        MBTempContainer container = new MBTempContainer(context);
        MBTempContainerListener listener = new MBTempContainerListener(container);
        // The same listener is reused for both passes, so any state it keeps from the first pass
        // carries into the second.
        for (Context sdkContext : new Context[]{null, context}) {
            System.out.println("== SDK context: " + sdkContext);
            SdkController.getInstance().setContext(sdkContext);
            listener.onAlertShown();
            listener.onAlertDismissed();
            listener.onAlertClosed("closed");
        }
    }
}
