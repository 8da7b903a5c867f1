package com.bytedance.awemeopen.bizmodels.feed

/**
 * The collect request's parameters for an item collected from the feed: the item_type the collect
 * API is sent (a feed video).
 */
object FeedCollectParams {
    /** item_type of a feed video. */
    const val ITEM_TYPE_VIDEO = 1

    fun create(): Int = ITEM_TYPE_VIDEO
}
