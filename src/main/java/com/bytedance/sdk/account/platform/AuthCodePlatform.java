/*
 * Takes a one-time auth code from the auth result bundle and trades it with the account API for a
 * login or a bind, depending on which constructor built the handler. Both requests send null as
 * the platform argument and 0 as expiry, so the code and the owner's params are the only inputs.
 * Outcomes come back through the owner's LoginCallback or BindCallback.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class AuthCodePlatform extends PlatformHandler {

    public static class Factory implements HandlerFactory {
        @Override
        public PlatformHandler create(OAuthPlatform basePlatform) {
            return new AuthCodePlatform(basePlatform);
        }

        @Override
        public PlatformHandler create(AccountBindPlatform basePlatform) {
            return new AuthCodePlatform(basePlatform);
        }
    }

    private OAuthPlatform.LoginCallback callback;
    private AccountBindPlatform.BindCallback bindCallback;

    private String authCode;

    AuthCodePlatform(AccountBindPlatform basePlatform) {
        super(basePlatform);
    }

    AuthCodePlatform(OAuthPlatform basePlatform) {
        super(basePlatform);
    }

    private void readAuthCode(Bundle data) {
        // A missing "auth_code" key leaves authCode null, and it is sent that way.
        authCode = data.getString("auth_code");
    }

    @Override
    void onLogin(Bundle data) {
        if (loginPlatform != null) {
            readAuthCode(data);
            callback = loginPlatform.new LoginCallback();
            // The callback is kept in a field so that cancel can stop this login request.
            loginPlatform.accountApi.authCodeLogin(loginPlatform.context, null, authCode, 0L,
                    loginPlatform.params, callback);
        }
    }

    @Override
    void onBind(Bundle data) {
        if (bindPlatform != null) {
            readAuthCode(data);
            bindCallback = bindPlatform.new BindCallback();
            // The bind goes through authCodeBind with the same null platform and 0 expiry as the
            // login path.
            bindPlatform.accountApi.authCodeBind(bindPlatform.context, null, authCode, 0L,
                    bindPlatform.params, bindCallback);
        }
    }

    @Override
    void cancel() {
        // Only the login callback is held here, and clearing loginPlatform makes a later onLogin a
        // no-op.
        if (callback != null) {
            callback.cancel();
            callback = null;
        }
        this.loginPlatform = null;
    }

}
