// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.util.LynxJsonUtils): JSON objects into Lynx maps
// (nested objects and arrays converted too).
package com.bytedance.sdk.ttlynx.core.util

import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap
import org.json.JSONArray
import org.json.JSONObject

object LynxJsonUtils {
    @JvmStatic
    fun toJavaOnlyMap(json: JSONObject): JavaOnlyMap {
        val map = JavaOnlyMap()
        for (key in json.keys()) {
            map[key] = convert(json.opt(key))
        }
        return map
    }

    private fun convert(value: Any?): Any? = when (value) {
        is JSONObject -> toJavaOnlyMap(value)
        is JSONArray -> JavaOnlyArray().also { a -> for (i in 0 until value.length()) a.add(convert(value.opt(i))) }
        JSONObject.NULL -> null
        else -> value
    }
}
