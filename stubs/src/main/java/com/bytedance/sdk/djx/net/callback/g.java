// Stand-in for the drama SDK's (com.bytedance.sdk.djx) user API (obfuscated name net.callback.g): reports
// user settings, and fetches the user's info into the app's UserConfigStore.
package com.bytedance.sdk.djx.net.callback;

import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.net.response.UserConfig;
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class g {
    /** Type of a(params, type, callback) that fetches the user's info. */
    public static final int TYPE_USER_INFO = 1;

    private g() {
    }

    /** Reports user settings (e.g. the teen password). */
    public static void a(Map<String, String> params, c<a<JSONObject>> callback) {
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.c(), params, callback);
    }

    /** Fetches user data of the given type; type 1 updates UserConfigStore with the user's info. */
    public static void a(Map<String, String> params, int type, c<a<JSONObject>> callback) {
        Map<String, String> body = params == null ? new HashMap<>() : new HashMap<>(params);
        body.put("type", String.valueOf(type));
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.h(), body, new c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                JSONObject user = data.d();
                if (type == TYPE_USER_INFO && user != null && user.has("user_id")) {
                    UserConfigStore.INSTANCE.updateConfig(new UserConfig(
                            user.optString("user_id", ""),
                            user.optInt("user_type"),
                            user.optString("ouid", ""),
                            user.optString("login_type", ""),
                            user.optBoolean("recommend_switch", true),
                            user.optString("nick_name", ""),
                            user.optString("avatar_url", ""),
                            user.has("teen_pw") ? user.optString("teen_pw") : null));
                }
                if (callback != null) {
                    callback.a(data);
                }
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
                if (callback != null) {
                    callback.a(code, msg, data);
                }
            }
        });
    }
}
