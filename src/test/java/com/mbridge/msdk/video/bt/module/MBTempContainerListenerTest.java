/*
 * Checks how the MB container listener reacts to a feedback alert's three events. Each event
 * pauses or resumes the container and then sends a status to the page. The container and the event
 * sender log under their own tags. heard() collects those lines in order and Base64-decodes each
 * payload sent with onFeedbackAlertStatusNotify, so the expected list can be written in plain
 * JSON. The SDK's context is set, then cleared, to show that a status appears in the payload only
 * when a context is present.
 */
package com.mbridge.msdk.video.bt.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MBTempContainerListenerTest {
    /** The container's pauses and resumes and the decoded payloads that reached the page. */
    private static List<String> heard() {
        // ShadowLog keeps every tag, so the filter keeps only the sender's and the container's
        // lines. Other logging does not change the order.
        return ShadowLog.getLogs().stream()
                .filter(item -> item.tag.equals("WindVaneEventSender") || item.tag.equals(MBTempContainer.TAG))
                .map(item -> item.msg.startsWith("fireEvent onFeedbackAlertStatusNotify ")
                        ? new String(Base64.decode(item.msg.substring(38), Base64.NO_WRAP)) : item.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void alertEventsPauseOrResumeAndReportTheirStatusOnlyWithAnSdkContext() {
        Context context = RuntimeEnvironment.getApplication();
        MBTempContainerListener listener = new MBTempContainerListener(new MBTempContainer(context));
        for (Context sdkContext : new Context[]{context, null}) {
            // Clearing between passes keeps the first pass's lines out of the second pass's list.
            ShadowLog.clear();
            SdkController.getInstance().setContext(sdkContext);
            listener.onAlertShown();
            listener.onAlertDismissed();
            // A close is handled like a dismissal: a resume, then the same status as a dismissal.
            listener.onAlertClosed("closed");
            // With no context both payloads are an empty object. With a context the status is 1
            // for shown and 2 for dismissed.
            String shown = sdkContext != null ? "{\"status\":1}" : "{}";
            String dismissed = sdkContext != null ? "{\"status\":2}" : "{}";
            assertEquals(List.of("pause", shown, "resume", dismissed, "resume", dismissed), heard());
        }
    }
}
