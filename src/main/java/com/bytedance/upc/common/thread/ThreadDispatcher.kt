package com.bytedance.upc.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The privacy center's single background thread: tasks run one after another, in order.
 */
internal object ThreadDispatcher {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "upc-dispatcher").apply { isDaemon = true }
    }

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
