/*
 * Turns a list of HTTP headers into a JSONObject and parses a JSON string back into a string map.
 * headersToJson first copies the headers into a name-sorted map, then hands it to mapToJson. A
 * null or empty input gives an empty JSONObject from the header path and null from parseStringMap,
 * and neither path passes its failures on to the caller.
 */
package com.evsaria.android.m_web.storage

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.reflect.TypeToken
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject
import java.util.HashMap
import java.util.SortedMap
import java.util.TreeMap

/**
 * HTTP头部处理工具类
 * 用于将http header转换为json对象
 */
object HttpHeaderJsonUtils {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Subclassing TypeToken keeps the HashMap<String, String> type argument available at runtime
     * for Gson.
     */
    private class StringMapTypeToken : TypeToken<HashMap<String, String>>()

    fun headersToJson(headers: List<HttpHeader>?): JSONObject {
        val result = PatchProxy.proxy(arrayOf(headers), this, patchRedirect, false, 18332)
        if (result.isSupported) return (result.result as JSONObject)

        return mapToJson(headersToSortedMap(headers))
    }

    private fun headersToSortedMap(headers: List<HttpHeader>?): SortedMap<String, String> {
        val result = PatchProxy.proxy(arrayOf(headers), this, patchRedirect, false, 18330)
        if (result.isSupported) return (result.result as SortedMap<String, String>)

        // TreeMap uses case-sensitive natural string order, so "Accept" and "accept" stay separate
        // keys and uppercase names sort first.
        val map = TreeMap<String, String>()

        if (headers != null) {
            for (header in headers) {
                if (header.name != null && header.value != null) {
                    // Headers with a null name or value are skipped, and a repeated name keeps its
                    // last value: ("a","2") then ("a","3") yields a mapped to 3.
                    map[header.name] = header.value
                }
            }
        }
        return map
    }

    fun mapToJson(map: Map<String, Any>?): JSONObject {
        val result = PatchProxy.proxy(arrayOf(map), this, patchRedirect, false, 18331)
        if (result.isSupported) return (result.result as JSONObject)

        val json = JSONObject()

        if (map != null && map.isNotEmpty()) {
            for ((key, value) in map) {
                try {
                    json.put(key, value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return json
    }

    fun parseStringMap(jsonString: String?): Map<String, String>? {
        val result = PatchProxy.proxy(arrayOf(jsonString), this, patchRedirect, false, 18329)
        if (result.isSupported) {
            return result.result as Map<String, String>?
        }

        // Null and empty strings return null without touching Gson.
        if (jsonString.isNullOrEmpty()) return null

        return try {
            GsonCache.inst().gson.fromJson(jsonString, StringMapTypeToken().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
