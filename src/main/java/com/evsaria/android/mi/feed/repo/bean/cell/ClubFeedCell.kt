/*
 * Feed cell that Gson fills with a club_info object.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo

/**
 * 迷你圈用户推荐
 *
 */
class ClubFeedCell : AbsFeedCell() {

    /**
     * lateinit: reading it when club_info is absent from the JSON throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("club_info")
    lateinit var clubInfo : ClubInfo


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
