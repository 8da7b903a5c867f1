/*
 * AdFeedCell subtype adding live information and a string of saas live data, both under keys
 * prefixed "____local_".
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import com.evsaria.android.LiveInfo

class AdFeedLiveCell : AdFeedCell() {
    @SerializedName("____local_live_info")
    var liveInfo: LiveInfo? = null

    @SerializedName("____local_saas_live_info")
    var saasLiveInfo: String? = null

}
