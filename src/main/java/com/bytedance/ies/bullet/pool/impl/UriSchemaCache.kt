/*
 * Maps Uri schemas to cached items in an Android LruCache bounded by entry count. Items pushed out
 * by the size limit have their BulletContainerView released. Entries replaced by add, or taken out
 * by get with remove set, keep their view alive for the caller.
 */
package com.bytedance.ies.bullet.pool.impl

import android.net.Uri
import android.util.LruCache
import com.bytedance.ies.bullet.pool.base.BaseCacheHelper
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.CacheItem

/**
 * schema -> cache 的缓存策略
 */
class UriSchemaCache(
        maxSize: Int
) : BaseCacheHelper<Uri, CacheItem> {

    private val lruCache: UriLruCache = createLruCache(maxSize)

    private fun createLruCache(size: Int): UriLruCache {
        return UriLruCache(size, size)
    }

    override fun add(uniqueSchema: Uri, cache: CacheItem): Boolean {
        lruCache.put(uniqueSchema, cache)
        return true
    }

    override operator fun get(uniqueSchema: Uri, remove: Boolean): CacheItem? {
        return if (remove) lruCache.remove(uniqueSchema) else lruCache.get(uniqueSchema)
    }

    override fun contains(uniqueSchema: Uri): Boolean {
        // LruCache.get marks the entry most recently used, so even a membership check delays its
        // eviction.
        return lruCache.get(uniqueSchema) != null
    }

    override fun size(): Int = lruCache.size()

    class UriLruCache(
            private val maxSize: Int,
            size: Int
    ) : LruCache<Uri, CacheItem>(size){
        override fun entryRemoved(
                evicted: Boolean,
                key: Uri?,
                oldValue: CacheItem?,
                newValue: CacheItem?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // Only capacity evictions release the view, because a replacement by put or an
            // explicit remove reports evicted as false.
            if (evicted) {
                oldValue?.view?.asBulletContainer()?.release()
            }
        }
    }
}
