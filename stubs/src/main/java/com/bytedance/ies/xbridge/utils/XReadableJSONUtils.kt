// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): conversions between bridge params, maps and JSON.
package com.bytedance.ies.xbridge.utils

import com.bytedance.ies.xbridge.XReadableMap
import org.json.JSONArray
import org.json.JSONObject

object XReadableJSONUtils {

    @JvmStatic
    fun xReadableMapToJSONObject(map: XReadableMap): JSONObject = mapToJSONObject(map.toHashMap())

    @JvmStatic
    fun mapToJSONObject(map: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        map.forEach { (k, v) -> json.put(k, toJsonValue(v)) }
        return json
    }

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is XReadableMap -> xReadableMapToJSONObject(value)
        is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJsonValue(v)) } }
        is Iterable<*> -> JSONArray().also { arr -> value.forEach { arr.put(toJsonValue(it)) } }
        is Array<*> -> JSONArray().also { arr -> value.forEach { arr.put(toJsonValue(it)) } }
        else -> value
    }

    @JvmStatic
    fun jsonObjectToMap(json: JSONObject): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        json.keys().forEach { key -> result[key] = fromJsonValue(json.opt(key)) }
        return result
    }

    private fun fromJsonValue(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> jsonObjectToMap(value)
        is JSONArray -> (0 until value.length()).map { fromJsonValue(value.opt(it)) }
        else -> value
    }

    @JvmStatic
    fun mapToXReadableMap(map: Map<String, Any?>): XReadableMap = MapXReadableMap(map)

    @JvmStatic
    fun jsonObjectToXReadableMap(json: JSONObject): XReadableMap = MapXReadableMap(jsonObjectToMap(json))

    /** An XReadableMap over a plain map (nested maps are read as XReadableMaps). */
    private class MapXReadableMap(private val map: Map<String, Any?>) : XReadableMap {
        override fun hasKey(name: String): Boolean = map.containsKey(name)

        override fun isNull(name: String): Boolean = map[name] == null

        override fun getBoolean(name: String): Boolean = when (val v = map[name]) {
            is Boolean -> v
            is String -> v.toBoolean()
            is Number -> v.toInt() != 0
            else -> false
        }

        override fun getDouble(name: String): Double = when (val v = map[name]) {
            is Number -> v.toDouble()
            is String -> v.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }

        override fun getInt(name: String): Int = when (val v = map[name]) {
            is Number -> v.toInt()
            is String -> v.toIntOrNull() ?: 0
            else -> 0
        }

        override fun getString(name: String): String = map[name]?.toString() ?: ""

        @Suppress("UNCHECKED_CAST")
        override fun getMap(name: String): XReadableMap? = (map[name] as? Map<String, Any?>)?.let { MapXReadableMap(it) }

        override fun getArray(name: String): List<Any?>? = map[name] as? List<Any?>

        override fun keys(): Set<String> = map.keys

        override fun toHashMap(): HashMap<String, Any?> = HashMap(map)
    }
}
