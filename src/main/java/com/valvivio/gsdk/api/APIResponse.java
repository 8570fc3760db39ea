package com.valvivio.gsdk.api;

import org.json.JSONObject;

/**
 * A successful answer of the SDK server: the "data" of its reply, or null when it had none.
 */
public class APIResponse {
    public final JSONObject data;

    public APIResponse(JSONObject data) {
        this.data = data;
    }
}
