/*
 * Stand-in for the Singular SDK's device attribution callback.
 */
package com.singular.sdk;

import java.util.Map;

public interface SingularDeviceAttributionHandler {
    void deviceAttributionCallback(Map<String, Object> attributionData);
}
