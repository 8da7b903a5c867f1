// Stand-in for the drama SDK's (com.bytedance.sdk.djx) request plumbing shared by TokenApi, UserConfigApi
// and g: posts to the drama API through core.a.c.c and hands back a BaseNetHandler.
package com.bytedance.sdk.djx.net.callback;

import org.json.JSONObject;

import java.util.Map;

final class ApiCall {
    interface Parser<R extends BaseNetHandler<?>> {
        R parse(JSONObject data);
    }

    private ApiCall() {
    }

    static <R extends BaseNetHandler<?>> void post(String url, Map<String, String> params, Parser<R> parser,
                                                   ResponseCallback<R> callback) {
        com.bytedance.sdk.djx.core.a.c.c.a(url, params, new c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                R result;
                try {
                    result = parser.parse(data.d());
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(-2, NetError.getMessage(-2), null);
                    }
                    return;
                }
                result.setCode(0);
                result.setMessage(data.b());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
                if (callback != null) {
                    callback.onFailure(code, msg, null);
                }
            }
        });
    }
}
