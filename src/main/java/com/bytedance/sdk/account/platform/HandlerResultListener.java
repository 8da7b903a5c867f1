/*
 * Callback contract for platforms whose result arrives as a third-party login reply: handleResult
 * takes the reply, handleError takes the failure.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.mobile.response.ThirdPartyLoginResponse;
import com.bytedance.sdk.account.platform.base.PlatformAuthCallback;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

public interface HandlerResultListener extends PlatformAuthCallback {
    void handleResult(DataApiResponse<ThirdPartyLoginResponse> resp);
    void handleError(PlatformLoginError error);
}
