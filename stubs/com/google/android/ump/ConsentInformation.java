/*
 * Stand-in for Google's consent SDK information: the update request succeeds, and ads can be
 * requested once the form has been dismissed. The state is kept in the app's preferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    final SharedPreferences prefs;

    ConsentInformation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // This always succeeds and ignores its arguments, while Google's SDK can report a failure
        // to onFailure.
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        return prefs.getBoolean("consent_obtained", false);
    }
}
