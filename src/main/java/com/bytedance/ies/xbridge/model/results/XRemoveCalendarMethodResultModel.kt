/*
 * Defines no fields, so convert always returns a new empty mutable map, whatever it is given.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XRemoveCalendarMethodResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XRemoveCalendarMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            return map
        }
    }
}
