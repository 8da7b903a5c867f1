/*
 * Serializable banner entry that Gson fills from the annotated keys. The video_info key maps to a
 * VideoFeedItem and the user key maps to a BannerUser. BannerModel reads id and image by list
 * position.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import java.io.Serializable

class Banner: Serializable {

    @SerializedName("description")
    var description: String? = null

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("image")
    var image: ImageModel? = null

    @SerializedName("schema")
    var schema: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("video_info")
    var video: VideoFeedItem? = null

    /**
     * Compared against BannerActivityType constants; defaults to NORMAL (0) when the key is
     * absent.
     */
    @SerializedName("activity_type")
    var activityType: Int = BannerActivityType.NORMAL

    @SerializedName("corner_mark")
    var cornerMark: BannerCornerMark? = null

    @SerializedName("user")
    var bannerUser: BannerUser? = null
}
