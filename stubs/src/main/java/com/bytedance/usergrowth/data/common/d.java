// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the
// registry of the SDK's own services (e.g. the device-info uploader x).
package com.bytedance.usergrowth.data.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class d {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private d() {
    }

    public static <T> void a(Class<T> type, T impl) {
        if (type != null && impl != null) {
            SERVICES.put(type, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
