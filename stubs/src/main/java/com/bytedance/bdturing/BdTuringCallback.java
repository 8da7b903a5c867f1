// Stand-in for the captcha SDK's (com.bytedance.bdturing) verify result callback.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface BdTuringCallback {
    void onSuccess(int result, JSONObject extras);

    void onFail(int result, JSONObject extras);
}
