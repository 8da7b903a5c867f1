/*
 * Immutable ad record that also carries a bottom offset for placement inside a container.
 */
package com.bytedance.awemeopen.bizmodels.ad

import org.json.JSONObject

data class FitContainerAdModel(val aid: String,
                               val desc: String,
                               val userName: String?,
                               val rawAdData: String?,
                               val cellRoomRawData: String?,
                               val imprId: String?,
                               val bottomOffset: Int) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it and copies start with
     * null.
     */
    var extra: JSONObject? = null
}
