// Stand-in for the account SDK's (com.bytedance.sdk.account) account API: SMS code, SMS login, user info, logout.
// Answers come on the main thread.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;

import java.util.Map;

public interface f {
    /** Logs the session out. */
    void a(String scene, Map<String, String> extra, AbsApiCall<com.bytedance.sdk.account.api.call.a> call);

    /** Fetches the session's account info. */
    void a(String scene, com.bytedance.sdk.account.api.a.c<com.bytedance.sdk.account.api.response.c> callback);

    /** Sends a login code by SMS to mobile. */
    void sendCode(String mobile, AbsApiCall<BaseApiResponse> call);

    /** Logs in with mobile and the SMS code sent to it. */
    void smsLogin(String mobile, String code, AbsApiCall<UserApiResponse> call);

    /** Binds mobile (verified by the SMS code sent to it) to the signed-in user, replacing any number it had. */
    void bindMobile(String mobile, String code, AbsApiCall<UserApiResponse> call);

    /** Sets a new password with the SMS code sent to mobile; the user is logged in on success. */
    void resetPassword(String mobile, String code, String password, AbsApiCall<UserApiResponse> call);
}
