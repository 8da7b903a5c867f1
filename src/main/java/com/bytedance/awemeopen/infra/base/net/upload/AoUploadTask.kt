/*
 * Runs one upload synchronously on a worker thread. execute moves an atomic state from waiting to
 * running and rejects a body larger than maxLength. It then builds a network request whose body
 * streams through a byte-counting wrapper and runs it through AoNetFacade. Both the error path and
 * the normal path end in a completion step that marks the task finished, notifies the listener and
 * reports the outcome to a monitor. Progress is throttled to one report per 100 ms, posted to
 * AoPool, and dropped once the task stops running. state and request are lateinit and must be set
 * before execute runs.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.AoNetworkEventHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.RequestBody2
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * 上传任务，负责执行单个具体的上传任务
 */
class AoUploadTask {

    /**
     * Read by the executing thread and by progress blocks posted to AoPool; compareAndSet ensures
     * only one RUNNING to FINISHED transition succeeds.
     */
    private lateinit var state: AtomicInteger

    /**
     * Passed to every listener callback; only this class can change it, and it starts at 0.
     */
    var taskId: Int = 0
        private set

    private lateinit var request: AoUploadRequest

    /**
     * When null, every callback is skipped and ProgressOutputStream stops counting bytes.
     */
    private var listener: AoUploadListener? = null

    private var uploadedBytes = 0L

    /**
     * Wall-clock millis of the last accepted progress report; because it starts at 0, the first
     * report always passes the 100 ms gate.
     */
    private var lastProgressTime = 0L

    /**
     * Assigned only after both early checks in execute pass.
     */
    private lateinit var call: IAoNetCall

    /**
     * onStart fires before the state check, so the listener hears a start even for a task that is
     * already finished or cancelled.
     */
    @WorkerThread
    fun execute(): AoNetResponse {
        listener?.onStart(taskId)

        // 更新 Task 状态为运行中，如果状态已经结束或者被取消，直接返回
        if (!state.compareAndSet(STATE_WAITING, STATE_RUNNING)) {
            // The state is not RUNNING here, so finishWithError notifies the listener only if the
            // state is CANCELLED and stays silent if it is FINISHED.
            return finishWithError(-201, "task is finished")
        }

        // A maxLength of 0 or less disables the check; with maxLength 1000 and contentLength 1500,
        // the task returns -202 without sending anything.
        if (request.maxLength > 0 && request.body.contentLength > request.maxLength) {
            return finishWithError(-202, "request body exceed max size ${request.maxLength}")
        }

        call = AoNetFacade.newCall(buildRequest(request))
        // Blocks until the network layer answers; finish then applies the same state rules as the
        // error path.
        return finish(call.execute())
    }

    /**
     * The source is always upload, whatever request.from holds, and one timeout value is used for
     * connect, write and read.
     */
    private fun buildRequest(request: AoUploadRequest): AoNetRequest {
        return AoNetRequest.Builder(request.url, AoFromSource.upload)
                .requestLibType(request.requestLibType)
                .addCommonParams(request.addAoCommonParams)
                .addHostCommonParams(request.addHostCommonParams)
                .addHostSecurityParams(request.addHostSecurityParams)
                .connectTimeOut(request.timeout)
                .writeTimeOut(request.timeout)
                .readTimeOut(request.timeout)
                .headers(request.headers)
                .method(request.method, object : RequestBody2() {
                    override fun getContentType(): String {
                        return request.body.contentType
                    }

                    override fun getContentEncoding(): String? {
                        return request.body.contentEncoding
                    }

                    override fun getContentLength(): Long {
                        return request.body.contentLength
                    }

                    // Only the write path is wrapped; content type, encoding and length are passed
                    // straight through from the caller's body.
                    override fun writeTo(output: OutputStream) {
                        request.body.writeTo(ProgressOutputStream(output))
                    }
                })
                .enableHttp2(request.enableHttp2)
                .reportMonitor(true)
                .cacheAppId(null)
                .responseStreaming(false)
                .build()
    }

    private fun finishWithError(code: Int, message: String): AoNetResponse {
        val response = createErrorResponse(code, message)
        // Only the thread whose compareAndSet wins reports a normal completion, so it cannot be
        // reported twice; a cancelled task still gets its completion callback.
        if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
            listener?.onRequestComplete(taskId, request, response)
        } else if (state.get() == STATE_CANCELLED) {
            listener?.onRequestComplete(taskId, request, response)
        }
        // The monitor receives the state after the transition, for example 3 after a normal finish
        // or 4 if the task was cancelled.
        AoNetworkEventHelper.mpUploadMonitor(request, response, state.get())
        return response
    }

    private fun finish(response: AoNetResponse): AoNetResponse {
        if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
            listener?.onRequestComplete(taskId, request, response)
        } else if (state.get() == STATE_CANCELLED) {
            listener?.onRequestComplete(taskId, request, response)
        }
        AoNetworkEventHelper.mpUploadMonitor(request, response, state.get())
        return response
    }

    /**
     * Builds a local failure with the given negative code, empty headers, no body, an Exception
     * carrying the message and an empty metric.
     */
    private fun createErrorResponse(code: Int, message: String): AoNetResponse {
        return AoNetResponse(
                code = code,
                message = message,
                url = request.url,
                headers = Headers.getHeaders(),
                body = null,
                throwable = Exception(message),
                libType = request.requestLibType,
                metric = AoNetworkMetric(),
                extraInfo = emptyMap()
        )
    }

    /**
     * Callable from any thread. Reports at t=1000, 1050 and 1100 ms give: the first is posted, the
     * second is dropped (50 < 100), and the third is posted (100 is not < 100).
     */
    @AnyThread
    fun reportProgress(progress: AoUploadListener, uploaded: Long) {
        if (state.get() != STATE_RUNNING) return
        if (System.currentTimeMillis() - lastProgressTime < 100) {
            return
        }
        lastProgressTime = System.currentTimeMillis()
        AoPool.post {
            // The state is checked again because the task may finish before the pool runs this
            // block.
            if (state.get() != STATE_RUNNING) return@post
            // The total is the body's declared contentLength.
            progress.onProgress(taskId, uploaded, request.body.contentLength)
        }
    }

    /**
     * Only single-byte write is overridden, so OutputStream's default array writes also pass
     * through it one byte at a time and every byte is counted.
     */
    private inner class ProgressOutputStream constructor(
            private val delegate: OutputStream)
        : OutputStream() {

        private var bytesWritten = 0L

        override fun write(b: Int) {
            delegate.write(b)
            // Bytes are counted only while a listener exists, so the count covers bytes written
            // since one was set.
            listener?.let {
                bytesWritten++
                reportProgress(it, bytesWritten)
            }
        }

        /**
         * close and flush forward to the wrapped stream unchanged.
         */
        override fun close() {
            delegate.close()
        }

        override fun flush() {
            delegate.flush()
        }
    }

    companion object {

        /**
         * 状态等待，启动执行中的任务会从等待态开始
         */
        private const val STATE_WAITING = 1

        /**
         * 状态运行
         */
        private const val STATE_RUNNING = 2

        /**
         * 状态完成
         */
        private const val STATE_FINISHED = 3

        /**
         * 状态取消
         */
        private const val STATE_CANCELLED = 4
    }
}
