/*
 * Holds a map from name to MethodInfo and converts it into plain nested maps, one per entry, each
 * holding only authType.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XGetMethodListMethodResultModel : XBaseResultModel() {
    var methodList: Map<String, MethodInfo>? = null

    companion object {
        @JvmStatic
        fun convert(data: XGetMethodListMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            val methodListMap = mutableMapOf<String, Any>()
            // If methodList is null, methodListMap stays empty, so the output still has the key,
            // as in {"methodList": {}}.
            data.methodList?.let {
                for ((key, value) in it) {
                    val nestedMap = mutableMapOf<String, Any?>()
                    // Stored even when authType is null, so every nested map has this key.
                    nestedMap["authType"] = value.authType
                    methodListMap[key] = nestedMap
                }
            }
            map["methodList"] = methodListMap
            return map
        }
    }

    /**
     * Per-entry value; convert reads only authType.
     */
    class MethodInfo {
        var authType: String? = null
    }
}
