/*
 * Outcome contract for bind platforms: success and failure both carry a UserApiResponse, and
 * requestBind gets the conflict details with a ConfirmCallback to run once the user agrees.
 */
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.platform.base.PlatformLoginCallback;

public interface BindablePlatform extends PlatformLoginCallback {
    void handleFailure(UserApiResponse resp);
    void requestBind(UserApiResponse resp, String name, String email, String avatarUrl,
                     ConfirmCallback cb);
    void handleSuccess(UserApiResponse resp);

    interface ConfirmCallback {
        void run();
    }
}
