package com.bytedance.awemeopen.common.host

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

/**
 * A service that keeps a cache: lifecycle callbacks, release, and clearCache (release clears the cache).
 */
interface ServiceHost : LifecycleListener, Releasable {
    fun clearCache()

    override fun onRelease() {
        clearCache()
    }
}
