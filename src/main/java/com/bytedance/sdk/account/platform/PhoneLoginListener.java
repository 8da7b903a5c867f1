/*
 * Callback contract for carrier phone login: handleResult takes the carrier login reply, and
 * handleError takes a PlatformLoginError.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.mobile.response.CarrierLoginResponse;
import com.bytedance.sdk.account.platform.base.PlatformLoginCallback;
import com.bytedance.sdk.account.platform.base.PlatformLoginError;

public interface PhoneLoginListener extends PlatformLoginCallback {
    void handleResult(DataApiResponse<CarrierLoginResponse> resp);
    void handleError(PlatformLoginError error);
}
