/*
 * Holds a list of key strings and converts it to a map with one entry, "keys".
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XGetStorageInfoMethodResultModel : XBaseResultModel() {
    var keys: List<String>? = null

    companion object {
        @JvmStatic
        fun convert(data: XGetStorageInfoMethodResultModel): Map<String, Any?>? {
            // A null list gives null, but an empty non-null list still yields {"keys": []}.
            if (data.keys == null) {
                return null
            }
            val map = mutableMapOf<String, Any?>()
            data.keys?.let { map["keys"] = it }
            return map
        }
    }
}
