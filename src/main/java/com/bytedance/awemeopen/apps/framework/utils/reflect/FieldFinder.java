/*
 * Finds a field by name on a class or its superclasses, makes it accessible and caches it in a
 * static map guarded by synchronizing on that map.
 */
package com.bytedance.awemeopen.apps.framework.utils.reflect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class FieldFinder {

    private final static Map<String, Field> fieldCache = new HashMap<>();

    private static String buildCacheKey(Class<?> clz, String name) {
        // Class.toString() adds a "class " prefix, so field count on Foo keys as "class
        // Foo#count".
        return clz.toString() + "#" + name;
    }

    public static Field findField(Class<?> clz, String name) {
        String key = buildCacheKey(clz, name);
        Field cache;
        synchronized (fieldCache) {
            cache = fieldCache.get(key);
        }
        if (cache != null) {
            if (!cache.isAccessible()) {
                cache.setAccessible(true);
            }
            return cache;
        }
        Class<?> cur = clz;
        // Walks up the superclass chain until getDeclaredField succeeds and caches the hit under
        // the class first asked for. A field found nowhere returns null and is not cached, so each
        // miss searches again.
        while (cur != null) {
            try {
                Field field = cur.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                synchronized (fieldCache) {
                    fieldCache.put(key, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                cur = cur.getSuperclass();
            }
        }
        return null;
    }

}
