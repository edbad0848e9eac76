/*
 * Stand-in for the Singular SDK's config.
 */
package com.singular.sdk;

import android.content.Intent;

public class SingularConfig {
    final String apiKey;
    SingularDeviceAttributionHandler attributionHandler;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    /**
     * The secret is ignored here, unlike the real config, which keeps it.
     */
    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
    }

    public SingularConfig withOAIDCollection() {
        return this;
    }

    public SingularConfig withSingularDeviceAttributionCallback(SingularDeviceAttributionHandler handler) {
        attributionHandler = handler;
        return this;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        linkIntent = intent;
        linkHandler = handler;
        return this;
    }
}
