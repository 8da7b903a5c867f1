package com.bytedance.awemeopen.bizmodels.feed.preload

/** Why a preloaded feed list is taken from the cache. */
enum class AosConsumeCacheFeedListReason {
    RECOMMEND_PAGE_CONSUME;

    /** The reason as logged. */
    val reason: String get() = name
}
