// Stand-in for the user-growth device-info SDK (com.bytedance.usergrowth, obfuscated names kept): the
// registry of what the host app provides (event sink, network, executor, foreground check).
package com.bytedance.usergrowth.data.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
    private static final Map<Class<?>, Object> DEPENDS = new ConcurrentHashMap<>();

    private c() {
    }

    public static <T> void a(Class<T> type, T impl) {
        if (type != null && impl != null) {
            DEPENDS.put(type, impl);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> type) {
        return (T) DEPENDS.get(type);
    }
}
