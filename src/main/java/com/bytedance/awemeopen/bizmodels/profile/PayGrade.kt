/*
 * Gson model for a user's paid grade: the current name, level and icons, diamond amounts for now,
 * next and total, and the next grade's name and icon. Every field is private and the class defines
 * no accessors; User holds one as payGrade.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class PayGrade {

    @SerializedName("next_name")
    private val nextName: String? = null

    /**
     * Diamond amounts are Long; an absent key leaves 0.
     */
    @SerializedName("now_diamond")
    private val nowDiamond: Long = 0

    @SerializedName("im_icon")
    private val imIcon: ImageModel2? = null

    @SerializedName("name")
    private val name: String? = null

    @SerializedName("icon")
    private val icon: ImageModel2? = null

    @SerializedName("total_diamond_count")
    private val totalDiamondCount: Long = 0

    @SerializedName("next_diamond")
    private val nextDiamond: Long = 0

    @SerializedName("live_icon")
    private val liveIcon: ImageModel2? = null

    @SerializedName("level")
    private val level = 0

    @SerializedName("diamond_icon")
    private val diamondIcon: ImageModel2? = null

    @SerializedName("next_icon")
    private val nextIcon: ImageModel2? = null
}
