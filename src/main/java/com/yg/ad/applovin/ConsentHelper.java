/*
 * Keeps one instance per process around the UMP ConsentInformation. isConsentReady reads the
 * stored state without a network request, while requestConsent first refreshes that state and only
 * then shows the form if UMP says one is needed.
 */
package com.yg.ad.applovin;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs the consent flow: the consent information update and, where required, the consent form.
 */
public class ConsentHelper {
    private static ConsentHelper instance;
    private final ConsentInformation consentInformation;

    private ConsentHelper(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the singleton does not hold on
            // to an activity.
            instance = new ConsentHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** True when the stored consent lets ads be requested. */
    public boolean isConsentReady() {
        return consentInformation.canRequestAds();
    }

    /** Calls the listener once, with the error or null, when the flow ends. */
    public void requestConsent(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // If the update fails, its FormError goes straight to the listener and no form is loaded.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener),
                listener::onConsentFormDismissed);
    }
}
