/*
 * Stand-in for Google's consent SDK entry point: a required form is dismissed without an error,
 * unless a caller's own stand-in call, leaveFormsOpen, keeps forms on screen with no answer.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
    private static boolean formsLeftOpen = false;

    public static void leaveFormsOpen(boolean leaveOpen) {
        formsLeftOpen = leaveOpen;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (formsLeftOpen) {
                Log.i("UserMessagingPlatform", "consent form shown, left open");
                return;
            }
            // Nothing is shown here and consent is recorded as obtained, while Google's form waits
            // for the user's choice.
            if (!information.canRequestAds()) {
                Log.i("UserMessagingPlatform", "consent form shown and dismissed");
                information.prefs.edit().putBoolean("consent_obtained", true).apply();
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
