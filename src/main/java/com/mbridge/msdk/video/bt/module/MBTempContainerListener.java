/*
 * Relays feedback-alert events to an MBTempContainer. Each callback first pauses or resumes the
 * container. It then builds a small JSON status object, Base64-encodes it and fires it as the
 * onFeedbackAlertStatusNotify event to the container's web view. Shown sends status 1; dismissed
 * and closed both send 2.
 */
package com.mbridge.msdk.video.bt.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener;
import com.mbridge.msdk.foundation.tools.Logger;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventSender;

import org.json.JSONObject;

final class MBTempContainerListener implements FeedbackAlertListener {
   /**
    * Supplies both the web view that receives the events and the pause/resume calls each callback
    * makes; set once in the constructor.
    */
   final MBTempContainer container;

   MBTempContainerListener(MBTempContainer container) {
      this.container = container;
   }

   // Feedback alert shown: pause and report status 1 to the page.
   @Override
   public final void onAlertShown() {
      this.container.onPause();
      String status;
      try {
         JSONObject json = new JSONObject();
         // With no SDK context the key is skipped, so the page receives "{}" instead of a status.
         if (SdkController.getInstance().getContext() != null) {
            json.put("status", 1);
         }

         status = json.toString();
      } catch (Throwable e) {
         Logger.e(MBTempContainer.TAG, e.getMessage(), e);
         // An empty string encodes to an empty payload, so the event still fires after a failure.
         status = "";
      }

      // NO_WRAP keeps the encoded payload on one line with no trailing newline; "{"status":1}"
      // becomes a single unbroken string.
      String encoded = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
      WindVaneEventSender.getInstance().fireEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
   }

   // Feedback alert dismissed: resume and report status 2 to the page.
   @Override
   public final void onAlertDismissed() {
      this.container.onResume();
      String status;
      try {
         JSONObject json = new JSONObject();
         if (SdkController.getInstance().getContext() != null) {
            json.put("status", 2);
         }

         status = json.toString();
      } catch (Throwable e) {
         Logger.e(MBTempContainer.TAG, e.getMessage(), e);
         status = "";
      }

      String encoded = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
      WindVaneEventSender.getInstance().fireEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
   }

   // Feedback alert closed with a result: resume and report status 2 to the page.
   @Override
   public final void onAlertClosed(String reason) {
      this.container.onResume();
      String status;
      try {
         JSONObject json = new JSONObject();
         if (SdkController.getInstance().getContext() != null) {
            json.put("status", 2);
         }

         status = json.toString();
      } catch (Throwable e) {
         Logger.e(MBTempContainer.TAG, e.getMessage(), e);
         status = "";
      }

      String encoded = Base64.encodeToString(status.getBytes(), Base64.NO_WRAP);
      // All three callbacks fire the same event name, so the page tells the states apart only by
      // the status value.
      WindVaneEventSender.getInstance().fireEvent(this.container.webView, "onFeedbackAlertStatusNotify", encoded);
   }
}
