/*
 * Holds an ad feed cell for Gson serialization, placing it under the "ad_cell" key for template
 * data.
 */
package com.evsaria.android.m_lynx.page.immersivead

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import java.io.Serializable

class WrapperImmersiveFeedCell : Serializable {

    @SerializedName("ad_cell")
    var feedCell: AdFeedCell? = null
}
