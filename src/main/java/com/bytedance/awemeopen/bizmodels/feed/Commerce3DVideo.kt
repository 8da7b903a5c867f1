/*
 * Holds a background video, a foreground animation, a gesture type, two links, a cover image and
 * compliance data, all read by Gson from snake_case keys. valid() checks that the two media parts
 * are present.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Commerce3DVideo(
    var cid: String? = null,

    @SerializedName("background_video")
    val backgroundVideo: PlayAddr? = null,

    @SerializedName("foreground_anim")
    val foregroundAnim: ImageModel2? = null,

    @SerializedName("gesture_type")
    val gestureType: Int = 1,

    @SerializedName("web_url")
    val webUrl: String? = null,

    @SerializedName("open_url")
    val openUrl: String? = null,

    @SerializedName("cover_img")
    val coverImg: ImageModel2? = null,

    @SerializedName("compliance_data")
    val complianceData: String? = null
) : Serializable {

    /**
     * True only when both backgroundVideo and foregroundAnim are non-null. The cover, links,
     * gesture type and compliance data play no part.
     */
    fun valid(): Boolean {
        return backgroundVideo != null && foregroundAnim != null
    }
}
