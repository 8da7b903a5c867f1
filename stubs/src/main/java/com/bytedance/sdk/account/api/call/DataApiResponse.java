// Stand-in for the account SDK's (com.bytedance.sdk.account.api.call) response carrying a parsed body.
package com.bytedance.sdk.account.api.call;

public class DataApiResponse<T> extends BaseApiResponse {
    /** The parsed answer; null when the call failed before a body was read. */
    public T body;

    public DataApiResponse(boolean success, int error, String errorMsg, T body) {
        super(success, error, errorMsg);
        this.body = body;
    }
}
