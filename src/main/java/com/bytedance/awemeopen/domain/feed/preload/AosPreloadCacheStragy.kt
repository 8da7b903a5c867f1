package com.bytedance.awemeopen.domain.feed.preload

/** What a feed preload may return: any cached items, only the given aids, or only given aids already cached. */
enum class AosPreloadCacheStragy {
    DEFAULT_STRAGY,
    ONLY_NEED_SPECIFIED_AIDS,
    ONLY_NEED_SPECIFIED_AIDS_IN_CACHE
}
