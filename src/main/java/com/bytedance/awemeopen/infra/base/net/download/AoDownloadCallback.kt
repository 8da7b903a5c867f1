/*
 * Callback contract for a download task: onStart first, onProgress posted from a pool thread while
 * running, then at most one of onFinish or onCancel.
 */
package com.bytedance.awemeopen.infra.base.net.download

import androidx.annotation.Keep
import androidx.annotation.WorkerThread

@Keep
interface AoDownloadCallback {
    fun onStart(taskId: Int)

    @WorkerThread
    fun onProgress(taskId: Int, download: Long, length: Long)

    fun onFinish(taskId: Int, request: AoDownloadRequest, response: AoDownloadResponse)

    fun onCancel(taskId: Int, request: AoDownloadRequest)
}
