// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) base of the login callbacks that an auth
// service takes (the Douyin one-key login passes its callback as this type).
package com.bytedance.sdk.account.platform.a;

import android.content.Context;

import com.bytedance.sdk.account.platform.j;

public abstract class a extends j {
    protected a(Context context, String platformId, String platform) {
        super(context, platformId, platform);
    }
}
