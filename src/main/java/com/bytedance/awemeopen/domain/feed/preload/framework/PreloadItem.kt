/*
 * Contract for queued preload entries: id, next link, priority and retries.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework

interface PreloadItem<T> {

    fun id(): String?

    var next: T?

    val priority: Int

    val retryTimes: Int
}
