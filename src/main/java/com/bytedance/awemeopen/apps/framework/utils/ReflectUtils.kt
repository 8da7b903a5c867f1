package com.bytedance.awemeopen.apps.framework.utils

import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectUtils {

    /** The declared method [name] of [cls] or of a superclass, made accessible; null when none. */
    @JvmStatic
    fun getMethod(cls: Class<*>, name: String, vararg params: Class<*>): Method? {
        var c: Class<*>? = cls
        while (c != null) {
            try {
                return c.getDeclaredMethod(name, *params).apply { isAccessible = true }
            } catch (e: NoSuchMethodException) {
                c = c.superclass
            } catch (e: Throwable) {
                return null
            }
        }
        return null
    }

    /** The declared field [name] of [cls] or of a superclass, made accessible; null when none. */
    @JvmStatic
    fun getField(cls: Class<*>, name: String): Field? {
        var c: Class<*>? = cls
        while (c != null) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            } catch (e: Throwable) {
                return null
            }
        }
        return null
    }
}
