/*
 * Result callback where failure supplies a code, a message and a result that may be null.
 */
package com.bytedance.sdk.djx.net.callback;

import androidx.annotation.Nullable;

public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String message, @Nullable T result);
}
