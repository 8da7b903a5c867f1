// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.a.c): the host's Gecko config provider.
package com.bytedance.sdk.ttlynx.gecko.a

import com.bytedance.geckox.GeckoConfig

abstract class c {
    /** Root directory of the Gecko resources. */
    abstract fun a(): String?
    /** Interval between update checks in ms; 0 means no periodic check. */
    open fun b(): Long = 0L
    /** Builder of the Gecko client config. */
    abstract fun c(): GeckoConfig.Builder
    /** Access key. */
    abstract fun d(): String?
    /** Registers a listener for channel changes. */
    abstract fun a(didChangeListener: b)
}
