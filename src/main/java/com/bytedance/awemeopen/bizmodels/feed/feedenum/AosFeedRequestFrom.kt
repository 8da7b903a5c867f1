package com.bytedance.awemeopen.bizmodels.feed.feedenum

/** Why a feed request is made, sent as the request's request_from ("prefetch_feed" is what the duplicate filter keys on). */
enum class AosFeedRequestFrom(val requestFrom: String) {
    PREFETCH_FEED("prefetch_feed"),
    LOAD_MORE_DRAW("load_more_draw")
}
