// Stand-in for the drama SDK's (com.bytedance.sdk.djx.utils) context holder under its shipped name q: the SDK's
// application context (ContextHolder).
package com.bytedance.sdk.djx.utils;

import android.content.Context;

public final class q {
    private q() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
