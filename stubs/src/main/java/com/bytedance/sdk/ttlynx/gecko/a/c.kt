// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.a.c): the host's Gecko config provider.
package com.bytedance.sdk.ttlynx.gecko.a

import com.bytedance.geckox.GeckoConfig

interface c {
    /** Root directory of the Gecko resources. */
    fun a(): String?
    /** Interval between update checks in ms; 0 means no periodic check. */
    fun b(): Long = 0L
    /** Builder of the Gecko client config. */
    fun c(): GeckoConfig.Builder
    /** Access key. */
    fun d(): String?
    /** Registers a listener for channel changes. */
    fun a(didChangeListener: b)
}
