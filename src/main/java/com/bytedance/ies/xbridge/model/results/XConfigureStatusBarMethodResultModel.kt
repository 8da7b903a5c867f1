/*
 * Carries no fields; convert ignores its argument and always returns a new, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XConfigureStatusBarMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XConfigureStatusBarMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
