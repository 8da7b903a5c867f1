// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.CacheItem/CacheType/PoolResult/Event): a container
// view kept in the pre-render or reuse pool under its schema, and the answers of the pool.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.view.View

enum class CacheType { NONE, PRE_RENDER, REUSE }

enum class PoolResult { SUCCESS, FAIL_EXISTS, FAIL_LOAD_ERROR }

class CacheItem(val originSchema: Uri, val uniqueSchema: Uri, val view: View?, val cacheType: CacheType)

/** What the pool reports about a cached container. */
class Event(val originSchema: Uri, val uniqueSchema: Uri, val cacheType: CacheType)
