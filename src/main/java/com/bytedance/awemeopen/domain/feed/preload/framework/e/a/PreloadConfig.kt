package com.bytedance.awemeopen.domain.feed.preload.framework.e.a

/**
 * Limits of the item preload framework: the consumer's batch and pace, retries, and the cache pool's size and freshness.
 */
object PreloadConfig {
    fun maxPreloadCount(): Int = 5
    fun consumeIntervalMillis(): Long = 100L
    fun consumeBatchSize(): Int = 3
    fun maxRetryTimes(): Int = 2
    fun shrinkRatio(): Float = 0.2f
    fun cachePoolMaxSize(): Int = 50
    fun cacheExpireMillis(): Long = 30 * 60 * 1000L
}
