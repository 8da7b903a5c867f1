// Stand-in for the account SDK's (com.ss.android.account) bind callback: a failed bind whose error says the platform
// account is bound elsewhere (1030: bound to another user, 1041: switch needed) goes to onBindExist.
package com.ss.android.account;

import com.bytedance.sdk.account.AccountApiCallback;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;

public abstract class UserBindCallback extends AccountApiCallback {
    public abstract void onBindExist(UserApiResponse result, String message, String verifyTicket, String openId);

    public abstract void onBindError(UserApiResponse result);

    public abstract void onBindSuccess(UserApiResponse result);

    @Override
    public void onSuccess(BaseApiResponse response) {
        onBindSuccess(toUser(response));
    }

    @Override
    public void onError(BaseApiResponse response, int maxRetry) {
        UserApiResponse user = toUser(response);
        if (response.error == 1030 || response.error == 1041) {
            onBindExist(user, response.errorMsg, null, null);
        } else {
            onBindError(user);
        }
    }

    private static UserApiResponse toUser(BaseApiResponse response) {
        if (response instanceof UserApiResponse) {
            return (UserApiResponse) response;
        }
        UserApiResponse user = new UserApiResponse(response.success, response.error, response.errorMsg);
        user.mDetailErrorCode = response.mDetailErrorCode;
        user.mDetailErrorMsg = response.mDetailErrorMsg;
        return user;
    }
}
