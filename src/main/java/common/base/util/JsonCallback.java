/*
 * NativeBridge.requestConfig delivers the whole settings object through this callback, on the main
 * thread.
 */
package common.base.util;

import org.json.JSONObject;

/**
 * Receives a JSON result.
 */
public interface JsonCallback {
    void onResult(JSONObject json);
}
