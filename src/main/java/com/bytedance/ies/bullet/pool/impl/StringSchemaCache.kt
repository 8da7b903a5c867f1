/*
 * Adapts a StringLruCache to the BaseCacheHelper interface for string schemas. add always reports
 * success, get either peeks at an entry or takes it out, and remove also releases the entry's view
 * when that view is a BulletContainerView.
 */
package com.bytedance.ies.bullet.pool.impl

import com.bytedance.ies.bullet.pool.base.BaseCacheHelper
import com.bytedance.ies.bullet.pool.util.asBulletContainer
import com.bytedance.ies.bullet.service.base.CacheItem

class StringSchemaCache(
        maxSize: Int
) : BaseCacheHelper<String, CacheItem> {

    private val lruCache: StringLruCache = createLruCache(maxSize)

    private fun createLruCache(size: Int): StringLruCache {
        // The same value is passed for both constructor arguments.
        return StringLruCache(size, size)
    }

    override fun add(uniqueSchema: String, cache: CacheItem): Boolean {
        lruCache.put(uniqueSchema, cache)
        return true
    }

    override operator fun get(uniqueSchema: String, remove: Boolean): CacheItem? {
        return if (remove) lruCache.remove(uniqueSchema) else lruCache.get(uniqueSchema)
    }

    override fun contains(uniqueSchema: String): Boolean {
        return lruCache.get(uniqueSchema) != null
    }

    override fun size(): Int = lruCache.size()

    override fun remove(uniqueSchema: String): Boolean {
        val item = lruCache.remove(uniqueSchema)
        // Release happens only after the entry has left the cache, and only when an entry existed,
        // which is also what the returned flag reports.
        item?.view?.asBulletContainer()?.release()
        return item != null
    }
}
