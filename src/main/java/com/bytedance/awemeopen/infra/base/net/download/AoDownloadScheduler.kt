/*
 * Starts downloads: each enqueue takes a new request id, wraps the request in an AoDownloadTask,
 * registers it in a shared map, runs it on AoPool and returns the id right away.
 */
package com.bytedance.awemeopen.infra.base.net.download

import android.content.Context
import androidx.annotation.AnyThread
import com.bytedance.awemeopen.infra.base.net.AoRequestHelper
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.ConcurrentHashMap

object AoDownloadScheduler {
    /**
     * Holds each task from enqueue until its execute2 returns or throws; a ConcurrentHashMap
     * because enqueue may run on any thread while pool threads remove entries.
     */
    private val tasks = ConcurrentHashMap<Int, AoDownloadTask>()

    @AnyThread
    fun enqueue(
        context: Context,
        request: AoDownloadRequest,
        callback: AoDownloadCallback?
    ): Int {
        val requestId = AoRequestHelper.generateRequestId()
        val task = AoDownloadTask(requestId, context, request, callback)
        tasks[requestId] = task
        // The finally drops the entry even when execute2 throws, so finished tasks do not stay in
        // the map.
        AoPool.postTask {
            try {
                task.execute2()
            } finally {
                tasks.remove(requestId)
            }
        }
        return requestId
    }
}
