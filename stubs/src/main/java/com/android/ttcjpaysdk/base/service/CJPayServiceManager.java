// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): its service registry. The cashier
// plugins are not rebuilt, so a service is there only when the host registered one.
package com.android.ttcjpaysdk.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private CJPayServiceManager() {
    }

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public <T extends ICJPayService> void putIService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public <T extends ICJPayService> T getIService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
