// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) service registry: platform initers register
// their auth services here and callers get them by interface.
package com.bytedance.sdk.account.platform.a;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.IServiceIniter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private c() {
    }

    public static void a(Context context, IServiceIniter initer) {
        initer.init(context, SERVICES);
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> service) {
        if (service == com.bytedance.sdk.account.platform.api.f.class) {
            // the carrier one-key service is built into the SDK
            SERVICES.putIfAbsent(service, new com.bytedance.sdk.account.platform.onekey.CarrierOneKeyLoginService());
        }
        return (T) SERVICES.get(service);
    }
}
