/*
 * Holds an event ID string and converts it to a map.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XSetCalendarMethodResultModel : XBaseResultModel() {
    var eventID: String? = null

    companion object {
        @JvmStatic
        fun convert(data: XSetCalendarMethodResultModel): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            // A null eventID is simply left out, giving an empty map rather than null.
            data.eventID?.let { map["eventID"] = it }
            return map
        }
    }
}
