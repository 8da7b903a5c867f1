// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) platform auth callback base.
package com.bytedance.sdk.account.platform;

import android.content.Context;

import com.bytedance.sdk.account.api.call.d;

public abstract class j {
    public final Context context;
    public final String platformId;
    public final String platform;

    protected j(Context context, String platformId, String platform) {
        this.context = context;
        this.platformId = platformId;
        this.platform = platform;
    }

    /** Lets the user go on after a bind conflict (abandon the old account). */
    public interface a {
        void a();
    }

    /** Delivers a failed authorisation to the subclass. */
    public abstract void onAuthFailed(d response);
}
