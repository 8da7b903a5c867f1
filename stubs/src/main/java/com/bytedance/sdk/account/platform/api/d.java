// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) Douyin auth service.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;

import com.bytedance.sdk.account.platform.a.h;
import com.bytedance.sdk.account.platform.j;

public interface d {
    /** Starts authorisation with request; the result goes to callback. */
    void a(Activity activity, h request, j callback);

    /** Drops the pending request. */
    void a();
}
