// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.base) authorisation error with the account
// server's codes, verification and ticket fields.
package com.bytedance.sdk.account.platform.base;

import org.json.JSONObject;

public class PlatformAuthError extends PlatformLoginError {
    public String from;
    /** 1: platform error, 2/3: cancelled or not installed, 4: account server error. */
    public int errorType;
    public int authErrorCode;
    public int detailErrorCode;
    public String detailMessage;
    public String message;
    public int verifyFlag;
    public JSONObject data;
    public String verifyUrl;
    public String verifyExtra;
    public String verifyType;
    public String verifyTicket;
    public String verifyId;
    public String ticketValue;
    public String ticketType;
    public String ticket;
}
