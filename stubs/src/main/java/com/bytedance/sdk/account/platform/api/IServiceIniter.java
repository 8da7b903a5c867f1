// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) platform initer: puts its services in the registry.
package com.bytedance.sdk.account.platform.api;

import android.content.Context;

import java.util.Map;

public interface IServiceIniter {
    void init(Context context, Map<Class<?>, Object> services);
}
