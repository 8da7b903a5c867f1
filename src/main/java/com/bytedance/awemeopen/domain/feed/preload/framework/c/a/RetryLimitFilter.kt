/*
 * Stops items whose recorded failures have gone past the configured retry limit.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.c.InterceptResult
import com.bytedance.awemeopen.domain.feed.preload.framework.c.PreloadFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.e.a.PreloadConfig

/**
 *
 * 前置校验，重试次数次数过多不予进行预加载
 */
class RetryLimitFilter<T : PreloadItem<T>> : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    // The comparison is strict: with a limit of 3, an item at 3 retries still passes and one at 4
    // is dropped; the limit is read again for the message.
    if (data.retryTimes > PreloadConfig.maxRetryTimes()) {
      return InterceptResult(
          intercepted = true,
          failReason = "PreloadModel alreadyTouchMaxFailedRetryTimes ${PreloadConfig.maxRetryTimes()}! been discard!"
      )
    }
    return InterceptResult(false, "")
  }
}
