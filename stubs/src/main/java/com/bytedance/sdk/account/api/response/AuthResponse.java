// Stand-in for the account SDK's (com.bytedance.sdk.account.api.response) answer of an auth call: the raw result and
// the verification the server asks for.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

import org.json.JSONObject;

public class AuthResponse extends BaseApiResponse {
    public JSONObject result;
    public int verifyFlag;
    public String verifyUrl;
    public String verifyExtra;
    public String verifyType;
    public String verifyTicket;
    public String verifyId;

    public AuthResponse(boolean success, int error, String errorMsg) {
        super(success, error, errorMsg);
    }
}
