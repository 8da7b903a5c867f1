package com.bytedance.awemeopen.common.event

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

interface EventReporter: LifecycleListener, Releasable {
    /**
     * provider defaults to null, so callers may leave it out.
     */
    fun reportFirstFrame(
        playId: String,
        vid: String,
        duration: Long,
        width: Int,
        height: Int,
        bitRate: String,
        encodeType: String,
        scene: String,
        source: String,
        provider: EventParamsProvider? = null
    )

    /**
     * logExtra is a MutableMap, so the implementation may add or change its entries.
     */
    fun reportPerformanceEvent(
        eventName: String,
        logExtra: MutableMap<String, Any>,
        provider: EventParamsProvider? = null
    )
}
