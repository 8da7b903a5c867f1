/*
 * Reads an access token and its expiry from the auth result bundle and sends them to the account
 * API as a login or a bind, depending on which constructor built the handler. Results go back
 * through the owner's LoginCallback or BindCallback, which hand them to handleSuccess or
 * handleFailure. The nested Factory lets the owning platform build this handler for either flow.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class AccessTokenPlatform extends PlatformHandler {

    static class Factory implements HandlerFactory {
        @Override
        public PlatformHandler create(OAuthPlatform basePlatform) {
            return new AccessTokenPlatform(basePlatform);
        }

        @Override
        public PlatformHandler create(AccountBindPlatform basePlatform) {
            return new AccessTokenPlatform(basePlatform);
        }
    }

    private String accessToken;
    private long expireIn;

    private OAuthPlatform.LoginCallback loginCallback;
    private AccountBindPlatform.BindCallback bindCallback;

    AccessTokenPlatform(AccountBindPlatform basePlatform) {
        super(basePlatform);
    }

    AccessTokenPlatform(OAuthPlatform basePlatform) {
        super(basePlatform);
    }

    private void readToken(Bundle data){
        accessToken = data.getString("access_token");
        // A missing "expire_in" key gives 0, which is passed on to the API unchanged.
        expireIn = data.getLong("expire_in", 0L);
    }

    @Override
    void onLogin(Bundle data) {
        if (loginPlatform != null) {
            readToken(data);
            // A new callback is made for each request and kept in a field so that cancel can stop
            // it.
            loginCallback = loginPlatform.new LoginCallback();
            loginPlatform.accountApi.accessTokenLogin(loginPlatform
                    .context, loginPlatform.basePlatform, accessToken, expireIn, loginPlatform.params, loginCallback);
        }
    }

    @Override
    void onBind(Bundle data) {
        if (bindPlatform != null) {
            readToken(data);
            bindCallback = bindPlatform.new BindCallback();
            // The owner's basePlatform name and params go with the token, so the bind is tagged
            // with the owning platform.
            bindPlatform.accountApi.accessTokenBind(bindPlatform
                    .context, bindPlatform.basePlatform, accessToken, expireIn, bindPlatform.params, bindCallback);
        }
    }

    @Override
    void cancel() {
        // After the callback is cancelled, loginPlatform is cleared, so any later onLogin on this
        // handler does nothing.
        if (loginCallback != null) {
            loginCallback.cancel();
            loginCallback = null;
        }
        super.loginPlatform = null;
    }

}
