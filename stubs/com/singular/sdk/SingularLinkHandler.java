/*
 * Stand-in for the Singular SDK's deep link callback.
 */
package com.singular.sdk;

public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
