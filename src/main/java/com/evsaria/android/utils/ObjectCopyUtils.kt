package com.evsaria.android.utils

import java.lang.reflect.Modifier

/**
 * Copies the instance fields of one object onto another of the same class, in place.
 */
object ObjectCopyUtils {

    /**
     * Copies every non-static, non-final field declared by [src]'s class and its superclasses
     * onto [dst], except the fields named in [excludeFields].
     */
    @JvmStatic
    fun copyFields(src: Any, dst: Any, excludeFields: Set<String>?) {
        var clazz: Class<*>? = src.javaClass
        while (clazz != null && clazz != Any::class.java) {
            if (clazz.isInstance(dst)) {
                for (field in clazz.declaredFields) {
                    val modifiers = field.modifiers
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue
                    if (excludeFields != null && excludeFields.contains(field.name)) continue
                    field.isAccessible = true
                    field.set(dst, field.get(src))
                }
            }
            clazz = clazz.superclass
        }
    }
}
