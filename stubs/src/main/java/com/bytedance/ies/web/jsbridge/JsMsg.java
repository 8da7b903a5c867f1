// Stand-in for the IES JsBridge SDK (com.bytedance.ies.web.jsbridge): one call message from a page.
package com.bytedance.ies.web.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMsg {
    public String type;
    public String func;
    public String callback_id;
    public JSONObject params = new JSONObject();
    public int version;
    public boolean needCallback = true;

    /** Reads {"__msg_type", "func", "__callback_id", "params", "JSSDK"}; null when not a JSON object. */
    public static JsMsg parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JsMsg msg = new JsMsg();
            msg.type = object.optString("__msg_type", "call");
            msg.func = object.optString("func", null);
            msg.callback_id = object.optString("__callback_id", null);
            JSONObject params = object.optJSONObject("params");
            msg.params = params == null ? new JSONObject() : params;
            msg.version = object.optInt("JSSDK", 0);
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }
}
