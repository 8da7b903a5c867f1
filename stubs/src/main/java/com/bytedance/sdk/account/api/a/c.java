// Stand-in for the account SDK's (com.bytedance.sdk.account) success/failure callback: d() on success, a() with the
// error code on failure.
package com.bytedance.sdk.account.api.a;

public abstract class c<T> {
    public abstract void d(T response);

    public abstract void a(T response, int error);
}
