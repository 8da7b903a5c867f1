/*
 * Feed cell whose live_info JSON object Gson parses into a LiveFeedModel.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

class LiveFeedCell : AbsFeedCell() {
    @SerializedName("live_info")
    var liveModel : LiveFeedModel? = null
}
