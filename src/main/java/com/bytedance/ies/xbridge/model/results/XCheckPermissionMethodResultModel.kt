/*
 * Wraps one status string and turns it into a one-entry map under "status".
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XCheckPermissionMethodResultModel : XBaseResultModel() {
    var status: String? = null

    companion object {
        @JvmStatic
        fun convert(data: XCheckPermissionMethodResultModel): Map<String, Any?>? {
            // An unset status returns null rather than an empty map, so callers must handle null.
            if (data.status == null) {
                return null
            }
            val map = mutableMapOf<String, Any?>()
            data.status?.let { map["status"] = it }
            return map
        }
    }
}
