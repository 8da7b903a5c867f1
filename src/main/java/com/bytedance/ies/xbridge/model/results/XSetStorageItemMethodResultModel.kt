/*
 * Carries no fields; convert never uses its argument and always returns a new, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XSetStorageItemMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XSetStorageItemMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
