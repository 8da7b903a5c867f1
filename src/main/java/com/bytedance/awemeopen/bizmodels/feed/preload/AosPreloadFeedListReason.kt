package com.bytedance.awemeopen.bizmodels.feed.preload

/** Why a feed list is preloaded. */
enum class AosPreloadFeedListReason {
    SDK_ON_EXIT_RECOMMEND_PAGE;

    /** The reason as logged. */
    val reason: String get() = name
}
