/*
 * Applies a list of filters in order and stops at the first one that intercepts. Each step builds
 * a new chain one index further on, and because the chain is itself a filter, it can be nested.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem

class FilterChain<T : PreloadItem<T>> constructor(
  private val filters: List<PreloadFilter<T>>,
  private val index: Int = 0
) : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    // An empty filter list also lands here, since index 0 is not below size 0.
    if (index >= filters.size || index < 0) {
      throw RuntimeException("invalidate index")
    }

    val filter = filters[index]
    val nextChain = FilterChain(filters, index+1)

    // The last filter's result is returned as is, intercepted or not; with three filters where the
    // second intercepts, the third never runs.
    if (index == filters.size - 1) {
      return filter.intercept(data)
    }

    val result = filter.intercept(data)
    return if (result.intercepted) result else nextChain.intercept(data)
  }
}
