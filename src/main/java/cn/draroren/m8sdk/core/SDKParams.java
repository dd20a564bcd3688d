package cn.draroren.m8sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK settings (ClientId, ClientToken, ServerUrl, ChannelId) from the JSON text Unity passes.
 */
public class SDKParams {
    private JSONObject params;

    public SDKParams(String params) {
        try {
            this.params = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            this.params = new JSONObject();
        }
    }

    public String getString(String key) {
        return this.params.has(key) ? this.params.optString(key) : null;
    }
}
