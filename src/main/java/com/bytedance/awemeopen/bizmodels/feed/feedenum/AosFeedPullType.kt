package com.bytedance.awemeopen.bizmodels.feed.feedenum

/** How a feed page is pulled, sent as pull_type. */
enum class AosFeedPullType(val pullType: Int) {
    INIT_LOADING(0),
    PULL_TO_REFRESH(1),
    LOAD_MORE(2)
}
