// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.pool.base.BaseCacheHelper): a keyed cache of pooled items.
package com.bytedance.ies.bullet.pool.base

interface BaseCacheHelper<K, V> {
    fun add(uniqueSchema: K, cache: V): Boolean

    /** The item, taken out of the cache when remove is true. */
    operator fun get(uniqueSchema: K, remove: Boolean = false): V?

    fun contains(uniqueSchema: K): Boolean

    fun size(): Int

    /** Takes the item out; true when it was there. */
    fun remove(uniqueSchema: K): Boolean = get(uniqueSchema, true) != null
}
