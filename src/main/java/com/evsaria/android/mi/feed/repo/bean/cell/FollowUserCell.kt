/*
 * Recommended-user cell holding one user's info plus a list of hot feed cells, each null when its
 * key is absent.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.usercenter.model.UserInfo

/**
 * 推荐关注用户
 *
 */
class FollowUserCell : AbsFeedCell() {

    @SerializedName("user_info")
    var userInfo : UserInfo? = null

    @SerializedName("user_hot_item_list")
    var hotItemList : List<AbsFeedCell>? = null

}
