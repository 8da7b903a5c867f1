/*
 * A single check for a preload item; an intercepted result stops the item in a FilterChain.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c

interface PreloadFilter<T> {
  fun intercept(data: T): InterceptResult
}
