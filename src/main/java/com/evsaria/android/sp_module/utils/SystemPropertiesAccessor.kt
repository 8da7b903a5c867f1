/*
 * Reads an integer system property by reflectively calling the platform's hidden
 * SystemProperties.getInt. It falls back to the caller's default when the lookup or the call
 * throws.
 */
package com.evsaria.android.sp_module.utils

import android.annotation.SuppressLint
import com.bytedance.common.utility.Logger

object SystemPropertiesAccessor {
    private var invokeTag : String = "SystemPropertiesInvoke"
    private var systemPropertiesClassName : String = "android.os.SystemProperties"

    @SuppressLint("PrivateApi")
    fun getInt(key: String, def: Int): Int {
        var ret = def
        try {
            val sp = Class.forName(systemPropertiesClassName)
            val method = sp.getMethod("getInt", String::class.java, Integer.TYPE)
            // The receiver is null because getInt is static. A result that is not an Int leaves
            // ret at def.
            val obj = method.invoke(null, key, def)
            (obj as? Int)?.let { ret = it }
        } catch (e: Exception) {
            Logger.e(invokeTag, "Platform error: " + e.toString())
        }
        return ret
    }
}
