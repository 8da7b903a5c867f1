/*
 * Wraps one untyped value and converts it to a map; it never returns null.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XGetStorageItemMethodResultModel : XBaseResultModel() {
    var data: Any? = null

    companion object {
        @JvmStatic
        fun convert(data: XGetStorageItemMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            // A null value leaves the map empty, and a non-null value is put in as is.
            data.data?.let { map["data"] = it }
            return map
        }
    }
}
