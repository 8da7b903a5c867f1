// Stand-in for the account SDK's (com.bytedance.sdk.account) API callback: gets the response of one call.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T> {
    public abstract void onResponse(T response);
}
