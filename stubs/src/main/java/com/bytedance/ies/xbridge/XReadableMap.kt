// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the params of a bridge call, read by key.
package com.bytedance.ies.xbridge

interface XReadableMap {
    fun hasKey(name: String): Boolean

    fun isNull(name: String): Boolean

    fun getBoolean(name: String): Boolean

    fun getDouble(name: String): Double

    fun getInt(name: String): Int

    fun getString(name: String): String

    fun getMap(name: String): XReadableMap?

    fun getArray(name: String): List<Any?>?

    fun keys(): Set<String>

    fun toHashMap(): HashMap<String, Any?>
}
