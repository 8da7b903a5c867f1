/*
 * Reports events in two ways: a first-frame report that carries playback details, and a generic
 * named event with an optional extra map. Both take an optional EventParamsProvider that defaults
 * to null. report and reportEventWithParams are default methods that remove null values and
 * forward the rest to reportEvent with no provider.
 */
package com.bytedance.awemeopen.common.event

import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable
import com.bytedance.awemeopen.infra.base.event.EventParamsProvider

interface EventReporter: LifecycleListener, Releasable {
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

    fun reportEvent(
        eventName: String,
        logExtra: Map<String, Any>?,
        provider: EventParamsProvider? = null
    )

    /** reportEvent under the names the apps' timers call it by; null values are left out. */
    @Suppress("UNCHECKED_CAST")
    fun report(eventName: String, params: Map<String, Any?>) = reportEvent(eventName, params.filterValues { it != null } as Map<String, Any>)

    /**
     * Delegates to report, so mapOf("a" to 1, "b" to null) reaches reportEvent as {a=1}, with
     * provider left null.
     */
    fun reportEventWithParams(eventName: String, params: Map<String, Any?>) = report(eventName, params)
}
