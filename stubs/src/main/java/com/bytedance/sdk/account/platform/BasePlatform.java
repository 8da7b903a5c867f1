// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) base of the third-party login and bind
// platforms: the context, the platform's app id and name, the account API, and the handler factories by platform.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.AccountPlatformApi;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.AccountApiFactory;
import com.bytedance.sdk.account.platform.base.PlatformAuthError;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePlatform extends ResponseConverter {
    /** The handler factory for each platform name; the SDK's platform setup fills it. */
    static final Map<String, PlatformHandler.HandlerFactory> handlerFactories = new ConcurrentHashMap<>();

    final Context context;
    final String platformId;
    final String basePlatform;
    final AccountPlatformApi accountApi;

    protected BasePlatform(Context context, String platformId, String basePlatform) {
        this.context = context;
        this.platformId = platformId;
        this.basePlatform = basePlatform;
        this.accountApi = AccountApiFactory.getApi();
    }

    /** The platform's error as the account response handed to handleFailure. */
    UserApiResponse convertError(PlatformLoginError error) {
        normalizeError(error);
        int code = AccountApiFactory.ERROR_UNAVAILABLE;
        String message = error == null ? null : error.errorMessage;
        if (error instanceof PlatformAuthError) {
            code = ((PlatformAuthError) error).authErrorCode;
        } else if (error != null && !TextUtils.isEmpty(error.errorCode)) {
            try {
                code = Integer.parseInt(error.errorCode);
            } catch (NumberFormatException ignored) {
                // a non-numeric platform code keeps the default
            }
        }
        UserApiResponse response = new UserApiResponse(false, code, message);
        if (error instanceof PlatformAuthError) {
            response.mDetailErrorCode = ((PlatformAuthError) error).detailErrorCode;
            response.mDetailErrorMsg = ((PlatformAuthError) error).detailMessage;
        }
        return response;
    }
}
