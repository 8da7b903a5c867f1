package com.evsaria.android.mi.feed.repo.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Data class pairing a maximum eCPM with an ad time delta, so it gets value equality and copy and
 * meets IAdRank through maxEcpm.
 */
data class MidAdTimeRank(
    @SerializedName("max_ecpm")
    override val maxEcpm: Float,

    @SerializedName("ad_time_delta")
    val adTimeDelta: Int
) : IAdRank {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
