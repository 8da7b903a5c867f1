/*
 * Stops items whose id is an empty string.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.c.InterceptResult
import com.bytedance.awemeopen.domain.feed.preload.framework.c.PreloadFilter

/**
 * 前置校验，空的作品不进行加载
 */

class EmptyIdFilter<T : PreloadItem<T>> : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    // A null id makes the safe call yield null, not true, so it passes; only "" is blocked.
    if (data.id()?.isEmpty() == true) {
      return InterceptResult(
          intercepted = true,
          failReason = "PreloadModel id is empty!"
      )
    }
    return InterceptResult(false, "")
  }
}
