/*
 * Serializable holder whose adCell field Gson maps from the JSON key "ad_cell".
 */
package com.evsaria.android.m_lynx.component.livePlayer

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.cell.LiveSaasFeedCell
import java.io.Serializable

class WrapperFeedCell : Serializable {
    @SerializedName("ad_cell")
    var adCell: LiveSaasFeedCell? = null
}
