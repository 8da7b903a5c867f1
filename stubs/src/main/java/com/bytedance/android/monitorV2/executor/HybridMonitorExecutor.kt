// Stand-in for the hybrid monitor SDK's worker pool (com.bytedance.android.monitorV2.executor.HybridMonitorExecutor).
package com.bytedance.android.monitorV2.executor

import java.util.concurrent.Executors

/** Runs the monitor's heavier work off the caller's thread. */
object HybridMonitorExecutor {
    private val pool = Executors.newFixedThreadPool(2) { r -> Thread(r, "hybrid-monitor").apply { isDaemon = true } }

    fun post(task: () -> Unit) {
        pool.execute(task)
    }
}
