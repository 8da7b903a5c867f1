// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) WeChat initer. WeChat sign-in is not rebuilt:
// it keeps the app id and registers no auth service, so callers find none.
package com.bytedance.sdk.account.platform.weixin;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IServiceIniter;

import java.util.Map;

public final class WeixinServiceIniter implements IServiceIniter {
    public final String appId;

    public WeixinServiceIniter(String appId) {
        this.appId = appId;
    }

    @Override
    public void init(Context context, Map<Class<?>, Object> services) {
        // no WeChat auth service here
    }
}
