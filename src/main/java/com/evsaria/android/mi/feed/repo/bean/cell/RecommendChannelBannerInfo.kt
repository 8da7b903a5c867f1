/*
 * Gson-mapped settings for the recommend channel banner: enable and show flags, the banner itself
 * and a dismiss refresh count.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecommendChannelBannerInfo : Serializable {

    /**
     * Left null when the key is absent, so callers can tell a missing flag from false.
     */
    @SerializedName("enable_banner")
    var enableBanner: Boolean? = null

    //是否展示推荐频道banner
    @SerializedName("show_banner")
    var showBanner:Boolean? = null

    //banner详细信息
    @SerializedName("banner_info")
    var banner: RecommendChannelBanner? = null

    @SerializedName("dismiss_refresh_count")
    var dismissRefreshCount:Int? = null


}
