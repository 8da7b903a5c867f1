/*
 * Holds preloaded entries keyed by id in two maps guarded by one lock. One map keeps entries in
 * access order to find the least recently used entry; the other serves lookups that must not
 * disturb that order. Every write touches both maps so they keep the same keys. After each put,
 * the pool trims itself once it exceeds the configured maximum: it drops stale entries first, then
 * the oldest by access.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.a

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.e.a.PreloadConfig
import java.util.concurrent.locks.ReentrantLock

open class CachePool<DATA> {
  //用于保持顺序的，执行顺序和内部真实实际也会存储的一样
  private val accessOrderMap: LinkedHashMap<String, CacheModel<DATA>> =
      LinkedHashMap(16, 0.75f, true)
  /**
   * peek and containsKey read this map so that checking an entry does not bump its place in the
   * access order.
   */
  private val normalMap: HashMap<String, CacheModel<DATA>> = HashMap()
  private val lock = ReentrantLock()

  private val shrinkRatio: Float = PreloadConfig.shrinkRatio()
  private val maxSize: Int = PreloadConfig.cachePoolMaxSize()

  open fun getKeys(): MutableSet<String> {
    try {
      lock.lock()
      return accessOrderMap.keys
    } finally {
      lock.unlock()
    }
  }

  open fun put(key: String, value: CacheModel<DATA>) {
    try {
      lock.lock()
      accessOrderMap[key] = value
      normalMap[key] = value
      shrink()
      // getKeys locks again on the same thread, which a ReentrantLock allows.
      PreloadLog.log("现在的排序${getKeys()}")
    } finally {
      lock.unlock()
    }
  }

  open fun get(key: String): CacheModel<DATA>? {
    try {
      lock.lock()
      // Reading through the access-ordered map moves the key to the end; CachePoolFilter relies on
      // this to mark a hit as recently used.
      return accessOrderMap[key]
    } finally {
      lock.unlock()
    }
  }

  open fun peek(key: String?): CacheModel<DATA>? {
    try {
      lock.lock()
      return normalMap[key]
    } finally {
      lock.unlock()
    }
  }

  open fun remove(key: String): CacheModel<DATA>? {
    try {
      lock.lock()
      normalMap.remove(key)
      return accessOrderMap.remove(key)
    } finally {
      lock.unlock()
    }
  }

  open fun containsKey(key: String): Boolean {
    try {
      lock.lock()
      return normalMap.containsKey(key)
    } finally {
      lock.unlock()
    }
  }

  /**
   * 返回所有存储的数据，排序按照访问顺序，先访问的越早
   */
  open fun drainAll(): List<CacheModel<DATA>> {
    try {
      lock.lock()
      // The values are copied before both maps are cleared; the list runs from least to most
      // recently accessed.
      val list = accessOrderMap.values.toList()
      normalMap.clear()
      accessOrderMap.clear()
      return list
    } finally {
      lock.unlock()
    }
  }

  private fun shrink() {
    // First pass: removes every entry that is missing or no longer fresh, wherever it sits in the
    // order.
    if (normalMap.size > maxSize) {
      PreloadLog.log("<<<<<shrink>>>>>CachePool超过最大" + maxSize + " 限制，先尝试删除过期视频")
      val keys = normalMap.keys
      keys.toList().forEach {
        val model = normalMap[it]
        if (model != null && model.isFresh()) {
          //do nothing
        } else {
          normalMap.remove(it)
          accessOrderMap.remove(it)
        }
      }
    }
    if (normalMap.size > maxSize) {
      PreloadLog.log("<<<<<shrink>>>>>还是超过最大限制" + maxSize + "，需要删除CachePool 20%的数据")
      // The count is a float and the loop runs while it is above zero, so it removes the ceiling
      // of maxSize times ratio: with maxSize 10 and ratio 0.2 it removes 2; with ratio 0.25, 2.5
      // gives 3 rounds.
      var needRemoveNumber = maxSize * shrinkRatio
      while (needRemoveNumber > 0) {
        // The first key in access order is the least recently used entry, so eviction goes oldest
        // first.
        val key = accessOrderMap.keys.first()
        normalMap.remove(key)
        accessOrderMap.remove(key)
        needRemoveNumber--
      }
      PreloadLog.log("<<<<<shrink>>>>>当前CachePool的大小 ${accessOrderMap.size}")
    }
  }
}
