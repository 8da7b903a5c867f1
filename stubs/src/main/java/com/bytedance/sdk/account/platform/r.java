// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) one-key login callback adapter: the app's
// subclass handles a signed-in answer (a) or an error (b); b() detaches it so no later answer arrives.
package com.bytedance.sdk.account.platform;

import android.content.Context;

public abstract class r {
    protected final Context context;
    private volatile boolean detached;

    public r(Context context) {
        this.context = context;
    }

    public abstract void a(com.bytedance.sdk.account.api.response.d response);

    public abstract void b(com.bytedance.sdk.account.platform.a.b error);

    /** Detaches this adapter: later answers are dropped. */
    public void b() {
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }
}
