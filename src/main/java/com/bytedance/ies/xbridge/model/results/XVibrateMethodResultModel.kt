/*
 * Has no fields; convert ignores its argument and always returns a fresh, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XVibrateMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XVibrateMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
