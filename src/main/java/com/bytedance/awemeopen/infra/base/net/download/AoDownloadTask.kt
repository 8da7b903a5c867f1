/*
 * Runs one download on the calling worker thread: it sends a streaming GET, rejects transport
 * errors, bad status codes, missing bodies and oversize content, writes the body into a cache temp
 * file while posting throttled progress, checks the optional MD5, and moves the temp file onto the
 * target. An AtomicInteger state goes from idle to running once, and fail and succeed each move it
 * from running to finished, so the callback gets at most one onFinish. Every path returns an
 * AoDownloadResponse and reports it to AoNetworkEventHelper along with the final state.
 */
package com.bytedance.awemeopen.infra.base.net.download

import android.content.Context
import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.AoNetworkEventHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.FileUtils2 as FileUtils
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.ResponseBody2
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger

class AoDownloadTask(
    private val taskId: Int,
    private val context: Context,
    private val request: AoDownloadRequest,
    private val callback: AoDownloadCallback?,
) {
    companion object {
        private const val TAG = "BdpDownloadTask"

        private const val STATE_IDLE: Int = 1
        private const val STATE_RUNNING: Int = 2
        private const val STATE_FINISHED: Int = 3
        private const val STATE_CANCELLED: Int = 4

        private const val CODE_BASE = -100
        private const val CODE_TASK_IS_FINISHED = -201
        private const val CODE_RESPONSE_BODY_EXCEED_MAX_SIZE = -202

        /**
         * -100 - 5 = -105, the code for a response with no body.
         */
        private const val CODE_EMPTY_BODY = CODE_BASE - 5
    }

    /**
     * Time of the last posted progress event; read and written only by notifyProgress on the
     * thread running execute2.
     */
    private var lastProgressTime: Long = 0

    private val state = AtomicInteger(STATE_IDLE)

    private var call: IAoNetCall? = null

    @WorkerThread
    fun execute2(): AoDownloadResponse {
        AoLog.info(TAG, "execute", request)
        callback?.onStart(taskId)

        // A second execute2 on the same task returns code -201; since the state is not running,
        // fail delivers no onFinish.
        if (!state.compareAndSet(STATE_IDLE, STATE_RUNNING)) {
            return fail(CODE_TASK_IS_FINISHED, "task is finished", null, null)
        }
        val target = request.targetFile
        if (target == null) {
            AoLog.info(TAG, "target file is null")
            return fail(CODE_BASE, "target file is null", null, null)
        }
        val netRequest = buildNetRequest(request)
        var netResponse: AoNetResponse? = null

        call = AoNetFacade.newCall(netRequest)
        netResponse = call!!.execute()
        // Transport errors keep the network response's own code and message rather than a local
        // code.
        if (netResponse!!.throwable != null) {
            return fail(netResponse!!.code, netResponse!!.message, netResponse, netResponse!!.throwable)
        }
        // When verifyHttpCode is false, a non-2xx body is still downloaded and saved.
        if (request.verifyHttpCode && !netResponse!!.isSuccessful()) {
            FileUtils.closeQuietly(netResponse!!.body)
            return fail(netResponse!!.code, netResponse!!.message, netResponse, null)
        }
        val responseBody: ResponseBody2 = netResponse!!.body ?: run {
            AoLog.error(TAG, "responseBody is null")
            return fail(
                CODE_EMPTY_BODY,
                "response has no body",
                netResponse,
                null
            )
        }
        // 1 until contentLength means 1 <= maxLength < contentLength: with maxLength 1000 and a
        // declared length 1500 the task fails at once; maxLength 0, or a declared length of 0 or
        // less, skips this check.
        if (request.maxLength in 1.until(netResponse!!.contentLength())) {
            return fail(
                CODE_RESPONSE_BODY_EXCEED_MAX_SIZE,
                "response body exceed max size ${request.maxLength}",
                netResponse,
                null
            )
        }
        // Only the path is made here; FileOutputStream creates the file below.
        val tempFile: File = createTempFile() ?: run {
            AoLog.error(TAG, "createTempFile is null")
            return fail(-1, "create temp file failed", netResponse, null)
        }

        // This is the total passed to onProgress, taken from the body rather than the response.
        val contentLength: Long = responseBody.contentLength
        var oss: OutputStream? = null
        var downloadLength = 0L
        val buffer = ByteArray(2048)
        var readLength = 0
        try {
            oss = FileOutputStream(tempFile)
            callback?.notifyProgress(taskId, 0, contentLength)
            // Reads 2048-byte chunks until read returns 0 or less; each chunk is written and
            // flushed before progress is posted.
            while (responseBody.read(buffer).also { readLength = it } > 0) {
                oss.write(buffer, 0, readLength)
                oss.flush()
                downloadLength += readLength
                callback?.notifyProgress(taskId, downloadLength, contentLength)
                // Same range test on the bytes read so far: with maxLength 4096, chunks of 2048
                // reach 4096 (allowed), then 6144, which fails and deletes the partial file.
                if (request.maxLength in 1.until(downloadLength)) {
                    FileUtils.delete(tempFile)
                    return fail(
                        CODE_RESPONSE_BODY_EXCEED_MAX_SIZE,
                        "response body exceed max size ${request.maxLength}",
                        netResponse,
                        null
                    )
                }
            }
        } catch (e: Throwable) {
            // Any read or write error deletes the partial file and fails with -1, using the
            // exception's message or "throwable" when it has none.
            AoLog.error(TAG, e)
            FileUtils.delete(tempFile)

            return fail(-1, e.message ?: "throwable", netResponse, e)
        } finally {
            // Runs on every exit from the try, including the early returns inside the loop, so
            // both streams are closed.
            FileUtils.closeQuietly(oss)
            FileUtils.closeQuietly(responseBody)
        }

        // Checked only when md5 is non-null and non-empty; the comparison is plain string
        // inequality, so the expected value must match the text getFileMd5 returns exactly.
        request.md5?.let { md5 ->
            if (md5.isNotEmpty() &&
                FileUtils.getFileMd5(tempFile) != request.md5
            ) {
                FileUtils.delete(tempFile)
                return fail(-1, "md5 verify failed", netResponse, null)
            }
        }

        // Replace the target with the downloaded temp file; the temp file is always removed afterwards
        return try {
            // Creates missing parent directories and removes an existing target first, so the move
            // does not collide with an old file.
            target.parentFile?.mkdirs()
            if (target.exists()) {
                target.delete()
            }
            if (!tempFile.exists()) {
                AoLog.error(TAG, "temp file not exist", tempFile, target)
                fail(-1, "temp file not exist", netResponse, null)
            } else if (!moveFile(tempFile, target)) {
                AoLog.error(
                    TAG, "move file failed", tempFile, tempFile.length(),
                    target
                )
                fail(-1, "move target file failed", netResponse, null)
            } else {
                succeed(target, netResponse)
            }
        } finally {
            FileUtils.delete(tempFile)
        }
    }

    /**
     * Tries a rename first; if renameTo fails, for example across file systems, it copies instead
     * and treats a copyFile result of 0 as success.
     */
    private fun moveFile(source: File, target: File): Boolean {
        if (source.renameTo(target)) {
            return true
        }
        AoLog.info(TAG, "copy", source, target)
        return FileUtils.copyFile(source, target, true) == 0
    }

    /**
     * Drops events unless the task is running or when less than 100 ms has passed since the last
     * one; since lastProgressTime starts at 0, the first event always goes through. Events at t,
     * t+50 and t+120 ms post the first and third only.
     */
    private fun AoDownloadCallback.notifyProgress(id: Int, read: Long, contentLength: Long) {
        if (state.get() != STATE_RUNNING) {
            return
        }
        if (System.currentTimeMillis() - lastProgressTime < 100) {
            return
        }
        lastProgressTime = System.currentTimeMillis()
        // The state is checked again on the pool thread, so an event queued before the task
        // finished is dropped.
        AoPool.post {
            if (state.get() == STATE_RUNNING) {
                this.onProgress(id, read, contentLength)
            }
        }
    }

    /**
     * Builds the error response, then sends onFinish if this call moves running to finished, or
     * onCancel if the task was cancelled; in any other state no callback is made.
     */
    private fun fail(code: Int, message: String, response: AoNetResponse?, e: Throwable?): AoDownloadResponse {
        AoLog.info(TAG, "failed", code, message, response, e, state)
        val downloadResponse = buildErrorResponse(code, message, response, e)
        if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
            callback?.onFinish(taskId, request, downloadResponse)
        } else if (state.get() == STATE_CANCELLED) {
            callback?.onCancel(taskId, request)
        }
        AoNetworkEventHelper.mpDownloadMonitor(request, downloadResponse, state.get())
        return downloadResponse
    }

    /**
     * Same callback dispatch as fail, but the response carries the network response's code,
     * headers and throwable and points at the moved target file.
     */
    private fun succeed(file: File, response: AoNetResponse): AoDownloadResponse {
        AoLog.info(TAG, "success", file, response, state)
        val downloadResponse = buildSuccessResponse(file, response)
        if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
            callback?.onFinish(taskId, request, downloadResponse)
        } else if (state.get() == STATE_CANCELLED) {
            callback?.onCancel(taskId, request)
        }
        AoNetworkEventHelper.mpDownloadMonitor(request, downloadResponse, state.get())
        return downloadResponse
    }

    /**
     * The name joins the current time in milliseconds and the task id under cacheDir/bdp/download,
     * so tasks writing at the same moment still get different files.
     */
    private fun createTempFile(): File? {
        return try {
            val fileName = "bdp/download/${System.currentTimeMillis()}_$taskId.tmp"
            val tempFile = File(context.cacheDir, fileName)
            val parentDir = tempFile.parentFile
            if (parentDir?.exists() == false) {
                tempFile.parentFile?.mkdirs()
            }
            tempFile
        } catch (e: Exception) {
            AoLog.error(TAG, "createTempFile", e)
            null
        }
    }

    /**
     * targetFile is always null and throwable falls back from e to the response's throwable to a
     * new Exception(message), so it is never null and isNetSuccessFul is false.
     */
    private fun buildErrorResponse(code: Int, message: String, response: AoNetResponse?, e: Throwable?): AoDownloadResponse {
        return AoDownloadResponse(
            code = code,
            message = message,
            targetFile = null,
            headers = response?.headers ?: Headers.getEmpty(),
            contentLength = response?.contentLength() ?: 0,
            throwable = e ?: response?.throwable ?: Exception(message),
            libType = request.requestLibType,
            metric = response?.metric ?: AoNetworkMetric()
        )
    }

    /**
     * libType comes from the network response here, while error responses take it from the
     * request.
     */
    private fun buildSuccessResponse(file: File, response: AoNetResponse): AoDownloadResponse {
        return AoDownloadResponse(
            code = response.code,
            message = response.message,
            targetFile = file,
            headers = response.headers,
            contentLength = response.contentLength(),
            throwable = response.throwable,
            libType = response.libType,
            metric = response.metric
        )
    }

    /**
     * Always tags the call as AoFromSource.download whatever request.from holds, sends GET with
     * the optional body, uses one timeout for connect, write and read, and asks for a streaming
     * response so execute2 can read the body in chunks.
     */
    private fun buildNetRequest(request: AoDownloadRequest): AoNetRequest {
        return AoNetRequest.Builder(request.url, AoFromSource.download)
            .requestLibType(request.requestLibType)
            .addCommonParams(request.addBdpCommonParams)
            .addHostCommonParams(request.addHostCommonParams)
            .addHostSecurityParams(request.addHostSecurityParams)
            .connectTimeOut(request.timeout)
            .writeTimeOut(request.timeout)
            .readTimeOut(request.timeout)
            .headers(request.headers)
            .method("GET", request.body)
            .enableHttp2(request.enableHttp2)
            .reportMonitor(true)
            .cacheAppId(null)
            .responseStreaming(true)
            .build()
    }
}
