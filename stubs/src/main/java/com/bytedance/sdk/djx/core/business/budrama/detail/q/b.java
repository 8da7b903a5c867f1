// Stand-in for the drama SDK's (com.bytedance.sdk.djx) local favourite state (obfuscated name
// core.business.budrama.detail.q.b): keeps the favourite flag of dramas in the local history in step
// with the server.
package com.bytedance.sdk.djx.core.business.budrama.detail.q;

import com.bytedance.sdk.djx.DjxSdk;

public final class b {
    private b() {
    }

    /** The local state is kept only once the SDK is running. */
    public static boolean a() {
        return DjxSdk.isInitSuccess();
    }

    /** Sets the drama's favourite flag in the local history. */
    public static void a(long dramaId, boolean favorite) {
        com.bytedance.sdk.djx.core.business.budrama.b.d().a(dramaId, favorite);
    }
}
