/*
 * Gson-mapped response whose data field carries a FeedItemList, which MinorRepo.fetchFeed parses
 * its body into.
 */
package com.bytedance.awemeopen.domain.young.minor

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.google.gson.annotations.SerializedName

class MinorFeedResponse : BaseResponse() {
    @SerializedName("data")
    val data: FeedItemList? = null
}
