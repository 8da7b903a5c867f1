// Stand-in for the IES JsBridge SDK (com.bytedance.ies.web.jsbridge): a native method a page calls; it fills res with its answer.
package com.bytedance.ies.web.jsbridge;

import org.json.JSONObject;

public interface IJavaMethod {
    void call(JsMsg msg, JSONObject res) throws Exception;
}
