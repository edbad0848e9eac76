/*
 * Stand-in for the Singular SDK's resolved deep link.
 */
package com.singular.sdk;

/**
 * Lacks the real class's passthrough data and deferred flag.
 */
public class SingularLinkParams {
    private final String deeplink;

    public SingularLinkParams(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
