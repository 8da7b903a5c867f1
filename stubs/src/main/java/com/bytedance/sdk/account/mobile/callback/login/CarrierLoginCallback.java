// Stand-in for the account SDK's (com.bytedance.sdk.account.mobile.callback.login) callback of a carrier-token
// login; cancel() drops the answer.
package com.bytedance.sdk.account.mobile.callback.login;

import com.bytedance.sdk.account.api.call.DataApiResponse;
import com.bytedance.sdk.account.mobile.response.CarrierLoginResponse;

public abstract class CarrierLoginCallback {
    private volatile boolean cancelled;

    public abstract void onSuccess(DataApiResponse<CarrierLoginResponse> response);

    public abstract void onError(DataApiResponse<CarrierLoginResponse> response, int maxRetry);

    public void cancel() {
        cancelled = true;
    }

    /** Hands the answer on unless cancelled. */
    public void dispatch(DataApiResponse<CarrierLoginResponse> response) {
        if (cancelled) {
            return;
        }
        if (response.success) {
            onSuccess(response);
        } else {
            onError(response, 0);
        }
    }
}
