/*
 * Stops items that the supplied isPrivacy predicate flags, passing it the item's id.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.c.InterceptResult
import com.bytedance.awemeopen.domain.feed.preload.framework.c.PreloadFilter

/**
 * 进行隐私校验
 */
class PrivacyFilter<T : PreloadItem<T>>(
  private val isPrivacy: (String) -> Boolean
) : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    // A null id reaches the predicate as an empty string, so the predicate alone decides that
    // case.
    if (isPrivacy(data.id() ?: "")) {
      return InterceptResult(
          intercepted = true,
          failReason = "the video is Privacy!!"
      )
    }
    return InterceptResult(false, "")
  }
}
