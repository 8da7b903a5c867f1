/*
 * Gson-mapped red dot flag and unread count.
 */
package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FollowRedDotModel : Serializable {
    /**
     * Sentinel counts; articleCount starts at COUNT_NO_SHOW, so a response without article_count
     * carries -1.
     */
    companion object {
        const val COUNT_NO_LIMIT = 0
        const val COUNT_NO_SHOW = -1
    }
    /**
     * 是否展示红点
     */
    @SerializedName("red_dot")
    var redDot: Boolean = false
    /**
     * 未读数量
     */
    @SerializedName("article_count")
    var articleCount: Int = COUNT_NO_SHOW
}
