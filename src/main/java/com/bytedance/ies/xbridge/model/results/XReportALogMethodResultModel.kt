/*
 * Has no fields of its own; convert always yields a new, empty mutable map and ignores its input.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XReportALogMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XReportALogMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
