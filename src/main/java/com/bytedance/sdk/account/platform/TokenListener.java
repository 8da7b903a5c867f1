/*
 * Outcome contract for login platforms: both handleSuccess and handleFailure receive a
 * UserApiResponse.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.base.PlatformLoginCallback;

public interface TokenListener extends PlatformLoginCallback {
    void handleSuccess(UserApiResponse resp);
    void handleFailure(UserApiResponse resp);
}
