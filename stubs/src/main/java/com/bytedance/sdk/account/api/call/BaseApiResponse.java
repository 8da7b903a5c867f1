// Stand-in for the account SDK's (com.bytedance.sdk.account) base API response: success flag, error code and messages.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    /** The message meant for the user; the error message when the server gives none. */
    public String errorTip;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;

    public BaseApiResponse() {
    }

    public BaseApiResponse(boolean success, int error, String errorMsg) {
        this.success = success;
        this.error = error;
        this.errorMsg = errorMsg;
        this.errorTip = errorMsg;
    }
}
