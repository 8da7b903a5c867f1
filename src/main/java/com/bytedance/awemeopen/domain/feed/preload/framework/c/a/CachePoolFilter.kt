/*
 * Stops an item whose id already has a fresh entry in the cache pool, and evicts a stale entry so
 * the item can be preloaded again.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.c.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.a.CachePool
import com.bytedance.awemeopen.domain.feed.preload.framework.c.InterceptResult
import com.bytedance.awemeopen.domain.feed.preload.framework.c.PreloadFilter

/**
 * 跟缓存池进行校验，看是否已经预加载过
 */
class CachePoolFilter<T : PreloadItem<T>>(
  private val cachePool: CachePool<*>
) : PreloadFilter<T> {

  override fun intercept(data: T): InterceptResult {
    val id = data.id()
    // Null or empty ids pass this filter untouched.
    if (id.isNullOrEmpty()) {
      return InterceptResult(false, "")
    }

    if (cachePool.containsKey(id)) {
      // peek is used so the freshness check does not reorder the pool; a null result, as when the
      // entry vanished after containsKey, falls to removal.
      val cacheModel = cachePool.peek(id)

      if (cacheModel != null && cacheModel.isFresh()) {
        cachePool.get(id)
        //更新访问顺序，移到最后面
        return InterceptResult(true, "data already in PreloadDataCachePool and validate")
      } else {
        cachePool.remove(id)
      }
    }
    return InterceptResult(false, "")
  }
}
