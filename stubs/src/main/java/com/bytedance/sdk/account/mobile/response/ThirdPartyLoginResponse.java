// Stand-in for the account SDK's (com.bytedance.sdk.account.mobile.response) body of a third-party login.
package com.bytedance.sdk.account.mobile.response;

import org.json.JSONObject;

public class ThirdPartyLoginResponse {
    public JSONObject result;
    public String ticketValue;
    public String ticketType;
}
