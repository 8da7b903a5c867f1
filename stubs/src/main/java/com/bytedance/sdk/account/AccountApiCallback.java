// Stand-in for the account SDK's (com.bytedance.sdk.account) generic API callback: success or error of one call;
// cancel() drops the answer.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public abstract class AccountApiCallback {
    private volatile boolean cancelled;

    public abstract void onSuccess(BaseApiResponse response);

    public abstract void onError(BaseApiResponse response, int maxRetry);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Hands the answer on unless cancelled. */
    public void dispatch(BaseApiResponse response) {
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
