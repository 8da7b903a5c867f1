// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) bind callback: b() on success, a() with the
// conflict messages when the platform account is bound elsewhere, a() on failure.
package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.call.d;

public abstract class s extends j {
    public final boolean showConflict;

    protected s(Context context, String platformId, String platform, boolean showConflict) {
        super(context, platformId, platform);
        this.showConflict = showConflict;
    }

    public abstract void b(d response);

    public abstract void a(d response, String conflictMessage, String unbindMessage, String extraInfo, j.a controller);

    public abstract void a(d response);

    @Override
    public void onAuthFailed(d response) {
        a(response);
    }
}
