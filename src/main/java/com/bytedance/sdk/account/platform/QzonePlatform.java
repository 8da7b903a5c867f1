/*
 * Reads openid, an access token and an expiry text from the auth result bundle and sends a token
 * login or bind. The login uses the fixed platform name "qzone_sns", while the bind uses the
 * owner's basePlatform. Both pass the owner's params, and outcomes come back through the owner's
 * callbacks.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.utils.ParseUtils;

public class QzonePlatform extends PlatformHandler {
    private String openId;
    private String accessToken;
    private String expiresInText;
    private long expireAt;

    private OAuthPlatform.LoginCallback loginCallback;
    private AccountBindPlatform.BindCallback bindCallback;

    QzonePlatform(OAuthPlatform loginnPlatform) {
        super(loginnPlatform);
    }

    QzonePlatform(AccountBindPlatform basePlatform) {
        super(basePlatform);
    }

    private void readToken(Bundle data) {
        openId = data.getString("openid");
        accessToken = data.getString("access_token");
        expiresInText = data.getString("expires_in");
        // The expiry arrives as text and is parsed with 0 given as the fallback; for example,
        // "7776000" becomes 7776000.
        expireAt = ParseUtils.parseLong(expiresInText, 0L);
    }

    @Override
    void onLogin(Bundle data) {
        if (loginPlatform != null) {
            readToken(data);
            loginCallback = loginPlatform.new LoginCallback();
            loginPlatform.accountApi.accessTokenLogin(loginPlatform
                    .context, "qzone_sns", accessToken, expireAt, loginPlatform.params, loginCallback);
        }
    }

    @Override
    void onBind(Bundle data) {
        if (bindPlatform != null) {
            readToken(data);
            bindCallback = bindPlatform.new BindCallback();
            bindPlatform.accountApi.accessTokenBind(bindPlatform
                    .context, bindPlatform.basePlatform, accessToken, expireAt, bindPlatform.params, bindCallback);
        }
    }

    @Override
    void cancel() {
        // After the login callback is cancelled, clearing loginPlatform makes a later onLogin do
        // nothing.
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        super.loginPlatform = null;
    }

    /**
     * Builds a QzonePlatform bound to whichever owner type it is given.
     */
    public static class Factory implements HandlerFactory {
        @Override
        public PlatformHandler create(OAuthPlatform basePlatform) {
            return new QzonePlatform(basePlatform);
        }

        @Override
        public PlatformHandler create(AccountBindPlatform basePlatform) {
            return new QzonePlatform(basePlatform);
        }
    }
}
