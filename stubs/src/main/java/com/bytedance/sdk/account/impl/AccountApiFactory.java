// Stand-in for the account SDK's (com.bytedance.sdk.account.impl) API factory. Third-party and carrier sign-in are
// hosts not rebuilt: every call answers, on the main thread, that the platform sign-in is unavailable.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.AccountApiCallback;
import com.bytedance.sdk.account.api.AccountPlatformApi;
import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.mobile.callback.login.CarrierLoginCallback;
import com.bytedance.sdk.account.mobile.response.CarrierLoginResponse;
import com.ss.android.account.UserBindCallback;

import java.util.Map;

public final class AccountApiFactory {
    /** Error code of every answer: the platform's sign-in is not available here. */
    public static final int ERROR_UNAVAILABLE = -1004;

    private static final AccountPlatformApi API = new Unavailable();

    private AccountApiFactory() {
    }

    public static AccountPlatformApi getApi() {
        return API;
    }

    private static final class Unavailable implements AccountPlatformApi {
        private final Handler main = new Handler(Looper.getMainLooper());

        /**
         * The token or code, expiry, params and context of each call are dropped here, though the
         * SDK's calls must send the token or code to sign in; a null platform reads "this
         * platform" in the message.
         */
        private void refuse(String platform, AccountApiCallback callback) {
            if (callback != null) {
                main.post(() -> callback.dispatch(new UserApiResponse(false, ERROR_UNAVAILABLE,
                        "sign-in with " + (platform == null ? "this platform" : platform) + " is not available")));
            }
        }

        @Override
        public void accessTokenLogin(Context context, String platform, String accessToken, long expireIn,
                                     Map<String, String> params, AccountApiCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void accessTokenBind(Context context, String platform, String accessToken, long expireIn,
                                    Map<String, String> params, UserBindCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void authCodeLogin(Context context, String platform, String authCode, long expireIn,
                                  Map<String, String> params, AccountApiCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void authCodeBind(Context context, String platform, String authCode, long expireIn,
                                 Map<String, String> params, UserBindCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void confirmBind(Context context, String platform, String openId, long expireIn, String verifyTicket,
                                Map<String, String> extras, AccountApiCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void confirmSwitchBind(String platform, Context context, String openId, String verifyTicket,
                                      boolean showConfirm, boolean forceBind, Map<String, String> params,
                                      AccountApiCallback callback) {
            refuse(platform, callback);
        }

        @Override
        public void loginWithCarrierToken(String accessToken, String carrierFrom, String appId, int loginType,
                                          String carrierAppId, Map<String, String> params,
                                          CarrierLoginCallback callback) {
            // The carrier token, app ids, login type and params are dropped as well; a null
            // carrierFrom prints as "null", unlike a null platform above.
            if (callback != null) {
                main.post(() -> callback.dispatch(new DataApiResponse<CarrierLoginResponse>(false, ERROR_UNAVAILABLE,
                        "carrier sign-in (" + carrierFrom + ") is not available", null)));
            }
        }
    }
}
