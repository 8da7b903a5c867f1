// Stand-in for the captcha SDK's (com.bytedance.bdturing) event log callback.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface a_2 {
    void a(String eventName, JSONObject params);
}
