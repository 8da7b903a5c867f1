// Stand-in for the drama SDK's (com.bytedance.sdk.djx) TokenApi: asks the drama API for an access token
// for the device, or for a signed-in user of the given login type ("" logs out). The token's user is the
// SDK's user from then on: it goes to the app's UserConfigStore (getUserInfo) before the callers hear.
package com.bytedance.sdk.djx.net.callback;

import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.net.response.TokenInfo;
import com.bytedance.sdk.djx.net.response.UserConfig;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.evsaria.android.sp_module.shortplay.LoginType;
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class TokenApi {
    private TokenApi() {
    }

    public static void fetchToken(LoginType loginType, ResponseCallback<TokenResponse> callback) {
        Map<String, String> params = new HashMap<>();
        if (loginType != null) {
            params.put("login_type", loginType.getStr());
        }
        String deviceId = DjxUtils.getPrefStore().getString("did", "");
        if (!deviceId.isEmpty()) {
            params.put("device_id", deviceId);
        }
        ApiCall.post(b_2.g(), params, TokenApi::parse, callback);
    }

    private static TokenResponse parse(JSONObject data) {
        JSONObject user = data.optJSONObject("user");
        if (user == null) {
            user = new JSONObject();
        }
        UserConfig config = new UserConfig(
                user.optString("user_id", ""),
                user.optInt("user_type"),
                user.optString("ouid", ""),
                user.optString("login_type", ""),
                user.optBoolean("recommend_switch", true),
                user.optString("nick_name", ""),
                user.optString("avatar_url", ""),
                user.has("teen_pw") ? user.optString("teen_pw") : null);
        String token = data.optString("token", "");
        if (token.isEmpty()) {
            throw new IllegalStateException("no token");
        }
        UserConfigStore.INSTANCE.updateConfig(config);
        TokenResponse response = new TokenResponse();
        response.setData(new TokenInfo(token, data.optLong("expire_seconds"), data.optLong("min_interval"),
                config, data.optBoolean("valid", true)));
        response.setPayload(data.optString("payload", ""));
        return response;
    }
}
