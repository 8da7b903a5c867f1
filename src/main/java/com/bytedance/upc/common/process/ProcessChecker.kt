/*
 * Caches whether the resolved process name equals the package name.
 */
package com.bytedance.upc.common.process

import android.content.Context

internal object ProcessChecker {
    private var cachedResult: Boolean? = null


    fun isMainProcess(context: Context): Boolean {
        if (cachedResult != null) return cachedResult!!
        val name = resolve(context)
        // Names that contain a colon return false without caching, so later calls resolve again.
        if (name != null && name.contains(":")) {
            return false
        }
        cachedResult = name != null && name == context.packageName
        return cachedResult!!
    }
}
