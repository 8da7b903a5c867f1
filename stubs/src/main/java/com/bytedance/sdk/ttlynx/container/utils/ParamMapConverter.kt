// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.utils.ParamMapConverter): turns a bridge event's
// params into the map a Lynx global event carries (nested maps and lists as Lynx maps and arrays).
package com.bytedance.sdk.ttlynx.container.utils

import com.bytedance.ies.xbridge.XReadableMap
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap

object ParamMapConverter {
    @JvmStatic
    fun convert(params: XReadableMap): JavaOnlyMap = toLynxMap(params.toHashMap())

    private fun toLynxMap(map: Map<*, *>): JavaOnlyMap {
        val result = JavaOnlyMap()
        map.forEach { (key, value) -> result[key.toString()] = toLynxValue(value) }
        return result
    }

    private fun toLynxValue(value: Any?): Any? = when (value) {
        is XReadableMap -> toLynxMap(value.toHashMap())
        is Map<*, *> -> toLynxMap(value)
        is List<*> -> JavaOnlyArray().apply { value.forEach { add(toLynxValue(it)) } }
        else -> value
    }
}
