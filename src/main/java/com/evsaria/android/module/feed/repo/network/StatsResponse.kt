package com.evsaria.android.module.feed.repo.network

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.google.gson.annotations.SerializedName

/** The fresh counters and the viewer's relation of one item, as bds/item/stats lists them. */
class StatsResponse {
    @SerializedName("item_id")
    var itemId: Long = 0L

    @SerializedName("stats")
    var stats: AbsFeedItem.ItemStats? = null

    @SerializedName("item_relation")
    var itemRelation: AbsFeedItem.ItemRelation? = null
}
