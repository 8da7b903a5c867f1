package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

/** A feed cell (type 11) that shows one button banner: its title, text and the schema it opens. */
class ButtonBannerFeedCell : AbsFeedCell() {
    @SerializedName("button")
    var button: ButtonBannerData? = null
}
