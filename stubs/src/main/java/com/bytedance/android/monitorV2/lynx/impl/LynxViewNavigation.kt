// Stand-in for the hybrid monitor SDK's Lynx page navigation (com.bytedance.android.monitorV2.lynx.impl.LynxViewNavigation).
package com.bytedance.android.monitorV2.lynx.impl

import android.view.View
import com.bytedance.android.monitorV2.event.HybridEvent
import com.bytedance.android.monitorV2.logger.MonitorLog
import com.lynx.tasm.LynxView
import java.lang.ref.WeakReference
import java.util.UUID

/** One load of a Lynx view: its id, whether it loaded and is in the foreground, and its monitor config; its events go to the monitor's log. */
class LynxViewNavigation(lynxView: LynxView?, private val monitor: Monitor = Monitor(Config())) {
    private val viewRef = WeakReference(lynxView)
    private val navigationId = UUID.randomUUID().toString()
    private val status = Status()

    class Status {
        @Volatile
        var success = false
        @Volatile
        var foreground = true

        fun isSuccess() = success
        fun isForeground() = foreground
    }

    /** Told the blank check's cost and result. */
    interface BlankDetectCallback {
        fun onDetectCost(view: View, url: String, detectElapse: Long, checkElapse: Long)
        fun onDetectResult(view: View, url: String, effectivePercentage: Float)
    }

    class Config(private val blankDetectCallback: BlankDetectCallback? = null) {
        fun getBlankDetectCallback() = blankDetectCallback
    }

    class Monitor(private val config: Config) {
        fun getConfig() = config
    }

    fun getLynxView(): LynxView? = viewRef.get()

    fun getStatus() = status

    fun getNavigationId() = navigationId

    fun getMonitor() = monitor

    fun handleEvent(event: HybridEvent) {
        MonitorLog.i("LynxViewNavigation", "$navigationId ${event.eventType}: ${event.terminateType ?: "sent"}")
    }
}
