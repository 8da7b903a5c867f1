// Stand-in for the account SDK's (com.bytedance.sdk.account) typed API response: the answer's data object in a.
package com.bytedance.sdk.account.api.call;

public class b<T> extends BaseApiResponse {
    /** The answer's data; null when the call failed before any data was read. */
    public T a;

    public b(boolean success, int error, String errorMsg, T data) {
        super(success, error, errorMsg);
        this.a = data;
    }
}
