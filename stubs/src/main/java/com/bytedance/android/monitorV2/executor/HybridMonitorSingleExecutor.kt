// Stand-in for the hybrid monitor SDK's ordered worker (com.bytedance.android.monitorV2.executor.HybridMonitorSingleExecutor).
package com.bytedance.android.monitorV2.executor

import java.util.concurrent.Executors

/** Runs the monitor's callbacks one at a time, in the order they were submitted. */
object HybridMonitorSingleExecutor {
    private val single = Executors.newSingleThreadExecutor { r -> Thread(r, "hybrid-monitor-single").apply { isDaemon = true } }

    fun submit(task: () -> Unit) {
        single.execute(task)
    }
}
