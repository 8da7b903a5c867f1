/*
 * Open feed cell subclass with three optional banner payloads, all null until Gson sets them from
 * their keys.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

open class BannerFeedCell : AbsFeedCell() {
    @SerializedName("simple_banner_cell")
    var simpleBannerInfo: RecommendChannelBannerInfo? = null

    @SerializedName("banner_info")
    var bannerModel: BannerModel? = null

    @SerializedName("item")
    var linkItem: LinkFeedItem? = null
}
