// Stand-in for the drama SDK's (com.bytedance.sdk.djx) UserConfigApi: reports the user's settings
// (recommend switch, teen password) to the drama API.
package com.bytedance.sdk.djx.net.callback;

import com.bytedance.sdk.djx.core.a.b_2;

import org.json.JSONObject;

import java.util.Map;

public final class UserConfigApi {
    private UserConfigApi() {
    }

    public static void reportUserConfig(Map<String, String> params,
                                        ResponseCallback<BaseNetHandler<JSONObject>> callback) {
        ApiCall.post(b_2.c(), params, data -> {
            BaseNetHandler<JSONObject> result = new BaseNetHandler<>();
            result.setData(data);
            return result;
        }, callback);
    }
}
