/*
 * Data class pairing a maximum eCPM with an ad gap delta, so it gets value equality and copy and
 * meets IAdRank through maxEcpm.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MidAdGapRank(
    @SerializedName("max_ecpm")
    override val maxEcpm: Float,

    @SerializedName("ad_gap_delta")
    val adGapDelta: Int
) : IAdRank {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
