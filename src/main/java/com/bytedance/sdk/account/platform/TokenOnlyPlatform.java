/*
 * Sends only an access token, with expiry fixed at 0, as a login or a bind under the owner's
 * basePlatform name and params. Outcomes come back through the owner's LoginCallback or
 * BindCallback. The nested Factory builds the handler for either flow.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class TokenOnlyPlatform extends PlatformHandler {
    static class Factory implements HandlerFactory {
        @Override
        public PlatformHandler create(OAuthPlatform basePlatform) {
            return new TokenOnlyPlatform(basePlatform);
        }

        @Override
        public PlatformHandler create(AccountBindPlatform basePlatform) {
            return new TokenOnlyPlatform(basePlatform);
        }
    }

    private String accessToken;

    private OAuthPlatform.LoginCallback loginCallback;
    private AccountBindPlatform.BindCallback bindCallback;


    TokenOnlyPlatform(AccountBindPlatform basePlatform) {
        super(basePlatform);
    }

    TokenOnlyPlatform(OAuthPlatform basePlatform) {
        super(basePlatform);
    }

    private void readToken(Bundle data){
        // A missing "access_token" key leaves the token null, and it is sent that way.
        accessToken = data.getString("access_token");
    }

    @Override
    void onLogin(Bundle data) {
        if (loginPlatform != null) {
            readToken(data);
            loginCallback = loginPlatform.new LoginCallback();
            // The expiry is fixed at 0 because this handler reads no expiry from the bundle.
            loginPlatform.accountApi.accessTokenLogin(loginPlatform
                    .context, loginPlatform.basePlatform, accessToken, 0L, loginPlatform.params, loginCallback);
        }
    }

    @Override
    void onBind(Bundle data) {
        if (bindPlatform != null) {
            readToken(data);
            bindCallback = bindPlatform.new BindCallback();
            // The bind uses the same token and 0 expiry, with the bind owner's basePlatform and
            // params.
            bindPlatform.accountApi.accessTokenBind(bindPlatform
                    .context, bindPlatform.basePlatform, accessToken, 0L, bindPlatform.params, bindCallback);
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

}
