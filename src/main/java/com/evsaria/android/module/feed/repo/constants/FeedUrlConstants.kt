package com.evsaria.android.module.feed.repo.constants

import com.evsaria.android.business_utils.constants.NetworkConstants

/**
 * Addresses of the feed API: lists (GET, paged by cursor/direction) and cell actions (POST with cell_id and
 * cell_type). Each is read on use, so a changed API host (NetworkConstants.reload) applies at once. FEED_URL is
 * no prefix of another list's address, since FeedNetworkClient tells the default feed by url.contains(FEED_URL).
 */
object FeedUrlConstants {
    private fun api(path: String): String = NetworkConstants.API_HOST_WITH_HTTPS + path

    val FEED_URL: String get() = api("bds/feed/stream/")
    val FEED_FOLLOW_URL: String get() = api("bds/feed/follow/")
    val FEED_USER_FEED: String get() = api("bds/feed/user/")
    val FEED_FAVORITE_LIST: String get() = api("bds/feed/favorite/")
    val FEED_COLLECTION_ALBUM_LIST: String get() = api("bds/feed/collection/")
    val FEED_PUBLISH_LIST: String get() = api("bds/feed/publish/")
    val FEED_WARD_LIST: String get() = api("bds/feed/ward/")
    val FEED_HISTORY_URL: String get() = api("bds/feed/history/")
    val GET_RECOMMEND_FOLLOW_USERS: String get() = api("bds/user/recommend/")
    val GET_RELATED_VIDEO_ITEMS: String get() = api("bds/feed/related/")
    val LONG_TAIL_CARD_URL: String get() = api("bds/feed/long_tail_card/")

    val FEED_TAIL_CELL: String get() = api("bds/cell/detail/")
    val FEED_ITEM_STATS: String get() = api("bds/item/stats/")
    /** Deleting an item (FeedNetworkClient.handleCellById, the delete call); answers the item id. */
    val FEED_ITEM_DETAIL: String get() = api("bds/item/delete/")
    val FEED_HASHTAG_OPERATION: String get() = api("bds/hashtag/operation/")

    val FEED_DIGG_CELL: String get() = api("bds/cell/digg/")
    val FEED_UNDIGG_CELL: String get() = api("bds/cell/cancel_digg/")
    val FEED_BURY_CELL: String get() = api("bds/cell/bury/")
    val FEED_UNBURY_CELL: String get() = api("bds/cell/cancel_bury/")
    val FEED_DIGG_ITEM: String get() = api("bds/item/digg/")
    val FEED_UNDIGG_ITEM: String get() = api("bds/item/cancel_digg/")
    val FEED_FAVORITE_ITEM: String get() = api("bds/item/favorite/")
    val FEED_UNFAVORITE_ITEM: String get() = api("bds/item/cancel_favorite/")
    val FEED_DISLIKE_CELL: String get() = api("bds/cell/dislike/")
    val FEED_DOWNLOAD_ITEM: String get() = api("bds/item/download/")
    val FEED_GO_DETAIL: String get() = api("bds/cell/go_detail/")
    val FEED_SHARE_ITEM: String get() = api("bds/item/share/")
    val FEED_PLAY_VIDEO: String get() = api("bds/item/play/")
    val FEED_WARD_CELL: String get() = api("bds/cell/ward/")
    val FEED_UNWARD_CELL: String get() = api("bds/cell/cancel_ward/")
}
