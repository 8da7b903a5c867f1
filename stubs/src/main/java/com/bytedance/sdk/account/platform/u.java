// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) login callback: a() on success, b() on failure,
// a() without arguments releases it.
package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.call.d;

public abstract class u extends com.bytedance.sdk.account.platform.a.a {
    private boolean released;

    protected u(Context context, String platformId, String platform, boolean bindMobile, boolean silent) {
        super(context, platformId, platform);
    }

    public abstract void a(d response);

    public abstract void b(d response);

    public void a() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void onAuthFailed(d response) {
        if (!released) {
            b(response);
        }
    }
}
