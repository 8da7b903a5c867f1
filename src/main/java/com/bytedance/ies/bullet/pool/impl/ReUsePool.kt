/*
 * Keeps reusable containers keyed by unique schema in a size-bounded UriSchemaCache. An item is
 * admitted only when its schema is absent and its view did not fail to load, and callers later
 * look it up by that same schema.
 */
package com.bytedance.ies.bullet.pool.impl

import android.net.Uri
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.PoolResult

/**
 * 重用池，复用BulletContainerView
 */
class ReUsePool(
        private val poolSize: Int
) {

    private val cache: UriSchemaCache = UriSchemaCache(poolSize)

    fun add(cacheItem: CacheItem): PoolResult {
        // contains goes through LruCache.get, so a rejected duplicate is still marked most
        // recently used.
        if (cache.contains(cacheItem.uniqueSchema)) {
            return PoolResult.FAIL_EXISTS
        }
        val view = cacheItem.view.asBulletContainer()
        //容器是否加载出错
        val containerValid = view?.isLoadSuccess() ?: true
        if(!containerValid) return PoolResult.FAIL_LOAD_ERROR
        cache.add(cacheItem.uniqueSchema, cacheItem)
        return PoolResult.SUCCESS
    }

    fun load(uniqueSchema: Uri): CacheItem? {
        return cache.get(uniqueSchema)
    }

    fun size() = cache.size()
}
