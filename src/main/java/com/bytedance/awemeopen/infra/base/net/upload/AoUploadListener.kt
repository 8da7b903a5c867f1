/*
 * Declares callbacks an upload task fires for its start, byte progress, request start and request
 * completion, each tagged with the task id.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.infra.base.net.AoNetResponse

interface AoUploadListener {

    fun onStart(taskId: Int)

    @WorkerThread
    fun onProgress(taskId: Int, uploaded: Long, total: Long)

    fun onRequestStart(taskId: Int, request: AoUploadRequest)

    fun onRequestComplete(taskId: Int, request: AoUploadRequest, response: AoNetResponse)
}
