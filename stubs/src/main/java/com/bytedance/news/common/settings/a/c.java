// Stand-in for the news settings SDK's instance cache (com.bytedance.news.common.settings.a.c, obfuscated name kept).
package com.bytedance.news.common.settings.a;

import java.util.concurrent.ConcurrentHashMap;

/** One shared instance per default-value or converter class, made by the group's creator. */
public final class c {
    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private c() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> cls, d creator) {
        Object cached = INSTANCES.get(cls);
        if (cached != null) {
            return (T) cached;
        }
        T created = creator != null ? creator.create(cls) : null;
        if (created == null) {
            try {
                created = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
        }
        Object prev = INSTANCES.putIfAbsent(cls, created);
        return prev != null ? (T) prev : created;
    }
}
