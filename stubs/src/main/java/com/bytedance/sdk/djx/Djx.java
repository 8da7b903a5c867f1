// Stand-in for the drama SDK's (com.bytedance.sdk.djx) Djx: the callback type of its user calls.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.f;

public final class Djx {
    private Djx() {
    }

    /** Result of a user call: one of the two is called once. */
    public interface DefaultExecutor<T> {
        void onSuccess(T data, f extra);

        void onError(int code, String msg);
    }
}
