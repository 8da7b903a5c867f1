// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.utils.JsonUtils): JSON values as plain Kotlin values:
// objects become maps and arrays lists (nested); JSONObject.NULL becomes null.
package com.bytedance.sdk.xbridge.cn.utils

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun convertJson(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { convertJson(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { convertJson(value.opt(it)) }
        else -> value
    }
}
