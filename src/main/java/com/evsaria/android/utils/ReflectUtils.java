/*
 * Finds a field by name on a class or any of its superclasses, makes it accessible and caches it,
 * then reads its value from an object. getFieldValue delegates to findField, which consults
 * fieldCache under a lock on the map before walking the class hierarchy, and stores each field it
 * finds. Only successful lookups are cached, so a missing field is searched for again on every
 * call.
 */
package com.evsaria.android.utils;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static Map<String, Field> fieldCache = new HashMap<>();

    private static String buildCacheKey(Class<?> clazz, String fieldName) {
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { clazz, fieldName}, null, changeQuickRedirect, true, 30820);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // For example, a class com.a.B and the field mName give "class com.a.B#mName"; including
        // the class keeps same-named fields of different classes apart.
        return clazz.toString() + "#" + fieldName;
    }
    
    /**
     * 查找类中定义的成员变量
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { clazz, fieldName}, null, changeQuickRedirect, true, 30818);
        if (proxy.isSupported) {
            return (Field) proxy.result;
        }

        if (clazz == null) {
            throw new IllegalArgumentException("The class must not be null");
        }
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException("The field name must not be blank");
        }
        String key = buildCacheKey(clazz, fieldName);
        Field field;
        // Access to the plain HashMap is guarded by synchronizing on it. The hierarchy search runs
        // outside the lock, so two threads may both search for and store the same field.
        synchronized (fieldCache) {
            field = fieldCache.get(key);
        }
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        }
        // The walk starts at clazz and climbs getSuperclass until null, so a field declared in a
        // subclass hides a same-named field in a parent. The entry is cached under the starting
        // class's key, not under the declaring class.
        for (Class<?> searchType = clazz; searchType != null; searchType = searchType
                .getSuperclass()) {
            try {
                field = searchType.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                synchronized (fieldCache) {
                    fieldCache.put(key, field);
                }
                return field;
            } catch (NoSuchFieldException ex) {
                // skip
            }
        }
        // Reached when no class in the chain declares the name; this null result is not cached.
        return null;
    }

    /**
     * 查找成员变量并返回值
     */
    public static Object getFieldValue(Object target, String fieldName) {
        ChangeQuickRedirect changeQuickRedirect = ReflectUtils.changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { target, fieldName}, null, changeQuickRedirect, true, 30819);
        if (proxy.isSupported) {
            return proxy.result;
        }

        try {
            // A null target or empty name returns null before findField is called, since findField
            // would throw for an empty name.
            if (target == null || TextUtils.isEmpty(fieldName)) {
                return null;
            }
            final Field findField = findField(target.getClass(), fieldName);
            if (findField != null) {
                if (!findField.isAccessible()) {
                    findField.setAccessible(true);
                }
                return findField.get(target);
            }
        } catch (Throwable throwable) {
        }
        return null;
    }
}
