/*
 * Exposes one shared CachePool of Aweme items, reachable directly or through its instance
 * property.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.preload.framework.a.CachePool

object FeedItemPreloader : CachePool<Aweme>() { val instance get() = this } // 缓存池
