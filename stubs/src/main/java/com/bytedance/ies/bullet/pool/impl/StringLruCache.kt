// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.pool.impl.StringLruCache): an LRU of pooled containers by
// string schema, of at most size items; an evicted item's container is released.
package com.bytedance.ies.bullet.pool.impl

import android.util.LruCache
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.ui.common.BulletContainerView

class StringLruCache(private val maxItems: Int, size: Int) : LruCache<String, CacheItem>(size) {
    override fun entryRemoved(evicted: Boolean, key: String?, oldValue: CacheItem?, newValue: CacheItem?) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        if (evicted) (oldValue?.view as? BulletContainerView)?.release()
    }
}
