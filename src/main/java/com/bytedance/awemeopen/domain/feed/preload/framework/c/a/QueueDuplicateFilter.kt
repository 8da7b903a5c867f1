/*
 * Stops an item whose id is already waiting in the preload queue, so the item is not queued twice.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.c.InterceptResult
import com.bytedance.awemeopen.domain.feed.preload.framework.c.PreloadFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.d.PreloadQueue

/**
 * 跟生产消费队列的重复性进行校验
 */
class QueueDuplicateFilter<T : PreloadItem<T>>(
  private val queue: PreloadQueue<T>
) : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    // A null id is checked as an empty string, so it is blocked only if the queue reports that
    // key.
    if (queue.contains(data.id() ?: "")) {
      return InterceptResult(true, "preload model already in producerConsumerQueue,wait to been proceed!")
    }
    return InterceptResult(false, "")
  }
}
