// Stand-in for the account SDK's (com.bytedance.sdk.account) user-info response.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class c extends BaseApiResponse {
    private final com.bytedance.sdk.account.j.a account;

    public c(boolean success, int error, String errorMsg, com.bytedance.sdk.account.j.a account) {
        super(success, error, errorMsg);
        this.account = account;
    }

    /** The account the server holds for the session; null when the call failed. */
    public com.bytedance.sdk.account.j.a a() {
        return account;
    }
}
