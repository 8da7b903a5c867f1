/*
 * Base for third-party login. On auth success, it reports to the monitor, looks up a handler
 * factory by basePlatform and lets that handler send the login request with a LoginCallback.
 * LoginCallback casts the responses and hands them to handleSuccess or handleFailure. Auth errors
 * are reported and converted to a UserApiResponse before handleFailure. cancel passes to the
 * current handler and drops it, so a later cancel does nothing.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.AccountApiCallback;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.monitor.PlatformAuthMonitor;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

public abstract class OAuthPlatform extends BasePlatform implements
        TokenListener {

    boolean shouldRemember;
    boolean autoSave;
    boolean silent;
    boolean fromCache;
    boolean enabled = true;

    /**
     * Replaced on each auth success and cleared by cancel, so it refers only to the latest login
     * attempt.
     */
    private PlatformHandler loginHandler;

    public OAuthPlatform(Context context, String appId, String platformName,
                         boolean shouldRemember, boolean autoSave) {
        super(context, appId, platformName);
        this.shouldRemember = shouldRemember;
        this.autoSave = autoSave;
    }

    /**
     * Factory will determine how to handle normal login.
     */
    @Override
    public void onAuthSuccess(Bundle data) {
        PlatformAuthMonitor.report(basePlatform, "login", 1, null, null, false, null);
        PlatformHandler.HandlerFactory factory = handlerFactories.get(basePlatform);
        // With no factory registered for basePlatform, no request is sent and neither outcome
        // method runs.
        if (factory != null) {
            loginHandler = factory.create(this);
            loginHandler.onLogin(data);
        }
    }

    @Override
    public void onAuthError(PlatformLoginError result) {
        PlatformAuthMonitor.report(basePlatform, "login", 0, result.errorCode, result.errorMessage, result.category, null);
        // Status 0 and the error details go to the monitor before convertError builds the
        // UserApiResponse.
        handleFailure(convertError(result));
    }

    public void cancel() {
        // A second call finds the handler already null and does nothing.
        if (loginHandler != null) {
            loginHandler.cancel();
            loginHandler = null;
        }
    }

    /**
     * Bridges the generic API callbacks to handleSuccess and handleFailure by casting responses
     * to UserApiResponse.
     */
    protected class LoginCallback extends AccountApiCallback {
        @Override
        public void onError(BaseApiResponse baseApiResponse, int maxRetry) {
            // The cast expects a UserApiResponse; any other response type would throw
            // ClassCastException here.
            onError((UserApiResponse) baseApiResponse, maxRetry);
        }

        @Override
        public void onSuccess(BaseApiResponse baseApiResponse) {
            onSuccess((UserApiResponse) baseApiResponse);
        }

        public void onSuccess(UserApiResponse response) {
            OAuthPlatform.this.handleSuccess(response);
        }

        /**
         * maxRetry is not used; every error goes straight to handleFailure.
         */
        public void onError(UserApiResponse response, int maxRetry) {
            OAuthPlatform.this.handleFailure(response);
        }
    }
}
