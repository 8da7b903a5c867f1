// Stand-in for the account SDK's (com.bytedance.sdk.account) one-key login response: i is the signed-in account.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class d extends BaseApiResponse {
    public final com.bytedance.sdk.account.j.a i;

    public d(boolean success, int error, String errorMsg, com.bytedance.sdk.account.j.a account) {
        super(success, error, errorMsg);
        this.i = account;
    }
}
