/*
 * A strategy that turns an auth result bundle into a login or bind request. Each constructor sets
 * exactly one of loginPlatform or bindPlatform and nulls the other, so subclasses check which one
 * is non-null to tell which flow they serve. basePlatform is null in both constructors.
 * HandlerFactory builds a handler for either owner type.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

/**
 * A strategy base class.
 */
abstract class PlatformHandler {
    AccountBindPlatform bindPlatform;
    OAuthPlatform loginPlatform;
    DefaultPlatform basePlatform;


    interface HandlerFactory {
        PlatformHandler create(OAuthPlatform basePlatform);
        PlatformHandler create(AccountBindPlatform basePlatform);
    }

    PlatformHandler(AccountBindPlatform basePlatform) {
        this.bindPlatform = basePlatform;
        loginPlatform = null;
        this.basePlatform = null;
    }

    PlatformHandler(OAuthPlatform basePlatform) {
        this.loginPlatform = basePlatform;
        bindPlatform = null;
        this.basePlatform = null;
    }

    abstract void onLogin(Bundle data);
    abstract void onBind(final Bundle data);
    abstract void cancel();
}
