/*
 * Immutable ad record with raw ad and room payload strings plus an impression id.
 */
package com.bytedance.awemeopen.bizmodels.ad

import org.json.JSONObject

data class VideoLeftBottomAdModel(val aid: String,
                                  val desc: String,
                                  val userName: String?,
                                  val rawAdData: String?,
                                  val cellRoomRawData: String?,
                                  val imprId: String?,) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var extra: JSONObject? = null
}
