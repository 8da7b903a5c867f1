/*
 * Holds a banner list and an Int show type compared against the companion constants. The position
 * getters give callers index-safe reads of that list.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import java.io.Serializable

class BannerModel: Serializable {
    companion object {
        const val BANNER_TYPE_NO_AVATAR = 1
        const val BANNER_TYPE_SHOW_AVATAR = 2
        const val BANNER_VIEW_DOUBLE = 3
        const val BANNER_VIEW_SMALL = 4
        const val BANNER_TYPE_VIDEO = 5
    }

    @SerializedName("show_type")
    var bannerType: Int = 0

    @SerializedName("banners")
    var bannerData: List<Banner>? = null

    /**
     * 获取position位置的Banner图片,如果data为空或者对应位置没有图片返回null
     */
    fun getBannerImageAtPosition(position: Int): ImageModel? {
        // getOrNull returns null for negative or out-of-range indexes, such as position 3 on a
        // 3-item list, instead of throwing.
        return bannerData?.getOrNull(position)?.image
    }

    /**
     * 获取position位置的bannerId,如果data为空或对应位置没有id则返回0
     */
    fun getBannerIdAtPosition(position: Int): Long {
        // Position 5 on an empty list yields 0, so a missing banner looks the same as a real id of
        // 0.
        return bannerData?.getOrNull(position)?.id ?: 0
    }

}
