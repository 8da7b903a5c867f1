// Stand-in for the account SDK's (com.bytedance.sdk.account) login response: the signed-in account.
package com.bytedance.sdk.account.api.call;

public class UserApiResponse extends BaseApiResponse {
    public com.bytedance.sdk.account.j.a userInfo;

    public UserApiResponse(boolean success, int error, String errorMsg) {
        super(success, error, errorMsg);
    }
}
