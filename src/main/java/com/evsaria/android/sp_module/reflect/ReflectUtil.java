/*
 * Looks up a Method by class, name and parameter types, trying public methods, including inherited
 * ones, before falling back to methods declared on the class itself; any failure yields null. Both
 * methods first offer their arguments to PatchProxy with quickRedirect and return its result
 * instead whenever it reports support.
 */
package com.evsaria.android.sp_module.reflect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static ChangeQuickRedirect quickRedirect;

    public static Method findMethod(Class<?> cls, String name, Class<?>[] parameters) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls, name, parameters}, null, quickRedirect, true, 22120);
        if (proxy.isSupported) {
            return (Method) proxy.result;
        }
        Method method = null;
        // A null class, or a null or empty name, skips the lookup and returns null.
        if (cls != null && !isEmptyName(name)) {
            try {
                method = cls.getMethod(name, parameters);
            } catch (Throwable ignored) {
                // getMethod only sees public members, while getDeclaredMethod also finds
                // non-public ones declared on cls but not inherited ones.
                try {
                    method = cls.getDeclaredMethod(name, parameters);
                } catch (Throwable ignored2) {
                }
            }
        }
        return method;
    }

    private static boolean isEmptyName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, quickRedirect, true, 22117);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return name == null || name.length() == 0;
    }
}
