/*
 * Base for platforms that bind a third-party account to the current user. When auth succeeds, it
 * reports to the monitor, looks up a handler factory by basePlatform and lets the handler send the
 * bind request with a BindCallback. BindCallback passes success and failure to handleSuccess and
 * handleFailure. When the server reports an existing binding, it asks the subclass through
 * requestBind and, once the user confirms, sends a confirm call chosen by the error code. Auth
 * errors are reported and converted before they reach handleFailure.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.AccountApiCallback;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.monitor.PlatformAuthMonitor;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;
import com.ss.android.account.UserBindCallback;

import java.util.Map;

public abstract class AccountBindPlatform extends BasePlatform implements
        BindablePlatform {
    boolean enabled;

    /**
     * These options feed the confirm calls in BindCallback: bindExtras goes to confirmBind, and
     * the other three go to confirmSwitchBind.
     */
    private boolean showConfirm = false;
    private boolean forceBind = false;
    private Map<String, String> bindParams;
    private Map<String, String> bindExtras;

    /**
     * Holds the handler for the current bind so that it stays reachable while its request runs.
     */
    private PlatformHandler handler;


    public AccountBindPlatform(Context context, String clientKey, String authFrom, boolean enabled) {
        super(context, clientKey, authFrom);
        this.enabled = enabled;
    }


    @Override
    public void onAuthSuccess(Bundle data) {
        PlatformAuthMonitor.report(basePlatform, "bind", 1, null, null, false, null);
        // If no factory is registered for this basePlatform, nothing is sent and neither
        // handleSuccess nor handleFailure is called.
        PlatformHandler.HandlerFactory handlerFactory = handlerFactories.get(basePlatform);
        if (handlerFactory != null) {
            handler = handlerFactory.create(this);
            handler.onBind(data);
        }
    }

    /**
     * Inner class, so each instance reaches this platform's handleSuccess, handleFailure,
     * requestBind, accountApi and bind options.
     */
    class BindCallback extends UserBindCallback {
        @Override
        public void onBindExist(UserApiResponse result, String message, String verifyTicket,
                                String openId) {
            // The server's result, message, ticket and openId are passed in order to requestBind,
            // and the subclass decides whether to call run.
            requestBind(result, message, verifyTicket, openId, new BindablePlatform.ConfirmCallback() {
                @Override
                public void run() {
                    // Adapter that casts the generic responses to UserApiResponse and sends them
                    // to this platform's outcome methods. maxRetry is ignored.
                    AccountApiCallback cb = new AccountApiCallback() {
                        @Override
                        public void onError(BaseApiResponse baseApiResponse, int maxRetry) {
                            onError((UserApiResponse) baseApiResponse, maxRetry);
                        }

                        @Override
                        public void onSuccess(BaseApiResponse baseApiResponse) {
                            onSuccess((UserApiResponse) baseApiResponse);
                        }

                        public void onSuccess(UserApiResponse response) {
                            AccountBindPlatform.this.handleSuccess(response);
                        }

                        public void onError(UserApiResponse response, int maxRetry) {
                            AccountBindPlatform.this.handleFailure(response);
                        }
                    };
                    // Error 1030 sends confirmBind with openId and bindExtras, and error 1041
                    // sends confirmSwitchBind with the switch options. Any other code sends
                    // nothing, so cb is never called.
                    if (result.error == 1030) {
                        accountApi.confirmBind(context,
                                basePlatform, openId, 0L, null, bindExtras,
                                cb);
                    } else if (result.error == 1041) {
                        accountApi.confirmSwitchBind(basePlatform, context, openId, null,
                                showConfirm, forceBind, bindParams,
                                cb);
                    }

                }

            });
        }

        @Override
        public void onBindError(UserApiResponse result) {
            AccountBindPlatform.this.handleFailure(result);
        }

        @Override
        public void onBindSuccess(UserApiResponse result) {
            AccountBindPlatform.this.handleSuccess(result);
        }
    }


    @Override
    public void onAuthError(PlatformLoginError result) {
        // Status 0 and the error details are recorded first, and convertError then turns the error
        // into a UserApiResponse for handleFailure.
        PlatformAuthMonitor.report(basePlatform, "bind", 0, result.errorCode, result.errorMessage, result.category, null);
        handleFailure(convertError(result));
    }
}
