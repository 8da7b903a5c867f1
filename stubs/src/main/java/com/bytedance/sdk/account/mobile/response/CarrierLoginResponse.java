// Stand-in for the account SDK's (com.bytedance.sdk.account.mobile.response) body of a carrier-token login.
package com.bytedance.sdk.account.mobile.response;

import org.json.JSONObject;

public class CarrierLoginResponse {
    public JSONObject result;
    public String ticketValue;
}
