/*
 * Bundles the feed ad cell, the optional extra data, the settings and the action button under
 * their JSON keys. Settings and button start as default objects rather than null.
 */
package com.evsaria.android.superb.m_ad.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import java.io.Serializable

class AdLynxFeedData: Serializable {

    @SerializedName("ad_cell")
    var adFeedCell: AdFeedCell? = null

    @SerializedName("extra")
    var adLynxExtra: AdLynxExtra? = null

    @SerializedName("ad_settings")
    var adSettings = AdSettings()

    @SerializedName("ad_action_button")
    var actionButton = AdLynxActionButton()
}
