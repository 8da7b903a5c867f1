/*
 * Fieldless result; convert ignores its argument and always returns a fresh, empty mutable map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XSendSMSMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XSendSMSMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
