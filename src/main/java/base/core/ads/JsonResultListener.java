/*
 * Both outcomes deliver a JSONObject, so a failure carries its details as JSON too.
 */
package base.core.ads;

import org.json.JSONObject;

/**
 * The answer to a request for JSON data.
 */
public interface JsonResultListener {
    void onSuccess(JSONObject json);

    void onFailure(JSONObject json);
}
