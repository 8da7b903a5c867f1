/*
 * Callback contract for platforms whose auth ends in an AuthResponse: handleResponse takes the
 * reply, handleError takes the failure.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.response.AuthResponse;
import com.bytedance.sdk.account.platform.base.PlatformAuthCallback;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

public interface ResponseListener extends PlatformAuthCallback {
    void handleResponse(AuthResponse result);
    void handleError(PlatformLoginError error);
}
