/*
 * Outcome of one filter: whether the item is kept from preloading, and a reason, which filters
 * leave empty when they let it pass.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c

data class InterceptResult(
  val intercepted: Boolean,
  val failReason: String
)
