/*
 * Sends an access token for login or bind, along with a mac_key and a version in a params map of
 * its own built from the bundle and the owner's params. Both requests pass null as the platform
 * argument and 0 as expiry. Outcomes come back through the owner's LoginCallback or BindCallback.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TapTapPlatform extends PlatformHandler {

    String accessToken;
    String macKey;
    String version;

    /**
     * Rebuilt on every readParams call, so no values carry over between requests.
     */
    HashMap<String, String> params;


    private OAuthPlatform.LoginCallback loginCallback;
    private AccountBindPlatform.BindCallback bindCallback;


    TapTapPlatform(AccountBindPlatform basePlatform) {
        super(basePlatform);
    }

    TapTapPlatform(OAuthPlatform basePlatform) {
        super(basePlatform);
    }

    private void readParams(Bundle data, Map<String, String> extras){
        accessToken = data.getString("access_token");
        macKey = data.getString("mac_key");
        version = data.getString("taptap_version");
        // A missing or empty "taptap_version" falls back to "v2".
        if (TextUtils.isEmpty(version)) {
            version = "v2";
        }
        // The order matters. mac_key goes in first, so extras can overwrite it, and the version
        // goes in last, so it overrides extras. For example, extras {mac_key=x, taptap_version=v1}
        // give mac_key x but keep the bundle's version or "v2".
        params = new HashMap<>();
        params.put("mac_key", macKey);
        if (extras != null){
            params.putAll(extras);
        }
        params.put("taptap_version", version);

    }

    @Override
    void onLogin(Bundle data) {
        if (loginPlatform != null) {
            readParams(data, loginPlatform.params);
            loginCallback = loginPlatform.new LoginCallback();
            loginPlatform.accountApi.accessTokenLogin(loginPlatform
                    .context, null, accessToken, 0L, params, loginCallback);
        }
    }

    @Override
    void onBind(Bundle data) {
        if (bindPlatform != null) {
            readParams(data, bindPlatform.params);
            bindCallback = bindPlatform.new BindCallback();
            bindPlatform.accountApi.accessTokenBind(bindPlatform
                    .context, null, accessToken, 0L, params, bindCallback);
        }
    }

    @Override
    void cancel() {
        // After the login callback is cancelled, clearing loginPlatform makes a later onLogin a
        // no-op.
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        super.loginPlatform = null;
    }

    /**
     * Builds a TapTapPlatform for whichever owner type it is given.
     */
    public static class Factory implements HandlerFactory {
        @Override
        public PlatformHandler create(OAuthPlatform basePlatform) {
            return new TapTapPlatform(basePlatform);
        }

        @Override
        public PlatformHandler create(AccountBindPlatform basePlatform) {
            return new TapTapPlatform(basePlatform);
        }
    }
}
