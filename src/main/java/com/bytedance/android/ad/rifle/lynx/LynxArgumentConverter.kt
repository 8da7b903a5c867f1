/*
 * Converts org.json objects and arrays, and plain Kotlin maps and lists, into Lynx WritableMap and
 * WritableArray values built with Arguments. The two JSON methods and the two collection methods
 * call each other recursively, so nested objects, arrays, maps and lists are converted depth-first
 * into nested writable containers. Each method walks its input once, checks the runtime type of
 * every value in a fixed order and picks the matching put or push call. Values of a type that no
 * branch covers are dropped without error.
 */
package com.bytedance.android.ad.rifle.lynx

import com.lynx.jsbridge.Arguments
import com.lynx.react.bridge.WritableArray
import com.lynx.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LynxArgumentConverter {

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun toWritableMap(jsonObject: JSONObject): WritableMap {
            val writableMap = Arguments.createMap()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject[key]
                // Float and Double are tested before Long and before the general Number branch,
                // because Number would also match them. For example, 3.5 goes to putDouble, while
                // an Integer 3 falls through to putInt.
                if (value is Float || value is Double) {
                    writableMap.putDouble(key, jsonObject.getDouble(key))
                } else if (value is Long) {
                    // Long values are stored as doubles rather than ints, so 10000000000 becomes
                    // 1.0E10 instead of being converted to an int.
                    writableMap.putDouble(key, jsonObject.getLong(key).toDouble())
                } else if (value is Number) {
                    writableMap.putInt(key, jsonObject.getInt(key))
                } else if (value is String) {
                    writableMap.putString(key, jsonObject.getString(key))
                } else if (value is Boolean) {
                    writableMap.putBoolean(key, jsonObject.getBoolean(key))
                } else if (value is JSONObject) {
                    writableMap.putMap(key, toWritableMap(jsonObject.getJSONObject(key)))
                } else if (value is JSONArray) {
                    writableMap.putArray(key, toWritableArray(jsonObject.getJSONArray(key)))
                } else if (value == JSONObject.NULL) {
                    writableMap.putNull(key)
                }
            }
            return writableMap
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toWritableArray(jsonArray: JSONArray): WritableArray {
            val writableArray = Arguments.createArray()
            // Indexes run from 0 to length - 1, so an empty array yields an empty WritableArray,
            // and elements are pushed in their original order.
            for (i in 0 until jsonArray.length()) {
                val value = jsonArray[i]
                if (value is Float || value is Double) {
                    writableArray.pushDouble(jsonArray.getDouble(i))
                } else if (value is Long) {
                    writableArray.pushDouble(jsonArray.getLong(i).toDouble())
                } else if (value is Number) {
                    writableArray.pushInt(jsonArray.getInt(i))
                } else if (value is String) {
                    writableArray.pushString(jsonArray.getString(i))
                } else if (value is Boolean) {
                    writableArray.pushBoolean(jsonArray.getBoolean(i))
                } else if (value is JSONObject) {
                    writableArray.pushMap(toWritableMap(jsonArray.getJSONObject(i)))
                } else if (value is JSONArray) {
                    writableArray.pushArray(toWritableArray(jsonArray.getJSONArray(i)))
                } else if (value == JSONObject.NULL) {
                    writableArray.pushNull()
                }
            }
            return writableArray
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toWritableMap(map: Map<String, Any>): WritableMap {
            val writableMap = Arguments.createMap()
            // JSONObject and JSONArray values are routed back to the JSON overloads, while List
            // and Map values recurse into the collection overloads.
            map.forEach { (key, value) ->
                when (value) {
                    is Int -> writableMap.putInt(key, value)
                    is Long -> writableMap.putLong(key, value)
                    is Float -> writableMap.putDouble(key, value.toDouble())
                    is Double -> writableMap.putDouble(key, value)
                    is String -> writableMap.putString(key, value)
                    is Boolean -> writableMap.putBoolean(key, value)
                    is JSONObject -> writableMap.putMap(key, toWritableMap(value))
                    is JSONArray -> writableMap.putArray(key, toWritableArray(value))
                    is List<*> -> writableMap.putArray(key, toWritableArray(value))
                    // Nested maps keep only String keys and non-null values
                    is Map<*, *> -> writableMap.putMap(key, toWritableMap(
                            value
                                    .filterKeys { it is String }
                                    .filterValues { it != null } as Map<String, Any>
                    ))

                }
            }
            return writableMap
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toWritableArray(list: List<*>): WritableArray {
            val writableArray = Arguments.createArray()
            list.forEach { value ->
                when (value) {
                    is Int -> writableArray.pushInt(value)
                    is Long -> writableArray.pushLong(value)
                    is Float -> writableArray.pushDouble(value.toDouble())
                    is Double -> writableArray.pushDouble(value)
                    is String -> writableArray.pushString(value)
                    is Boolean -> writableArray.pushBoolean(value)
                    is JSONObject -> writableArray.pushMap(toWritableMap(value))
                    is JSONArray -> writableArray.pushArray(toWritableArray(value))
                    is List<*> -> writableArray.pushArray(toWritableArray(value))
                    is Map<*, *> -> writableArray.pushMap(toWritableMap(
                            value
                                    .filterKeys { it is String }
                                    .filterValues { it != null } as Map<String, Any>
                    ))
                }
            }
            return writableArray
        }
    }
}
