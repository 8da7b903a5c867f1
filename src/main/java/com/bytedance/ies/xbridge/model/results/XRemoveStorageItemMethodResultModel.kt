/*
 * Holds no data; convert never reads its argument and always returns a newly made, empty mutable
 * map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XRemoveStorageItemMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XRemoveStorageItemMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
