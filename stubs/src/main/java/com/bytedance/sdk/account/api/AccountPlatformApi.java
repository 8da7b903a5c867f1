// Stand-in for the account SDK's (com.bytedance.sdk.account.api) third-party login/bind API: a platform's token or
// code (or a carrier token) is exchanged for an account session.
package com.bytedance.sdk.account.api;

import android.content.Context;

import com.bytedance.sdk.account.AccountApiCallback;
import com.bytedance.sdk.account.mobile.callback.login.CarrierLoginCallback;
import com.ss.android.account.UserBindCallback;

import java.util.Map;

public interface AccountPlatformApi {
    void accessTokenLogin(Context context, String platform, String accessToken, long expireIn,
                          Map<String, String> params, AccountApiCallback callback);

    void accessTokenBind(Context context, String platform, String accessToken, long expireIn,
                         Map<String, String> params, UserBindCallback callback);

    void authCodeLogin(Context context, String platform, String authCode, long expireIn,
                       Map<String, String> params, AccountApiCallback callback);

    void authCodeBind(Context context, String platform, String authCode, long expireIn,
                      Map<String, String> params, UserBindCallback callback);

    void confirmBind(Context context, String platform, String openId, long expireIn, String verifyTicket,
                     Map<String, String> extras, AccountApiCallback callback);

    void confirmSwitchBind(String platform, Context context, String openId, String verifyTicket,
                           boolean showConfirm, boolean forceBind, Map<String, String> params,
                           AccountApiCallback callback);

    void loginWithCarrierToken(String accessToken, String carrierFrom, String appId, int loginType,
                               String carrierAppId, Map<String, String> params, CarrierLoginCallback callback);
}
