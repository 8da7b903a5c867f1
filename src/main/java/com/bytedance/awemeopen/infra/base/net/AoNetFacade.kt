/*
 * Runs blocking HTTP calls and hands out the shared Application for network work. Each helper
 * builds an AoNetRequest through its Builder as a GET, an empty-JSON POST, a JSON POST or a form
 * POST, and passes it to newCall. newCall wraps it in an IAoNetCall from RequestTaskManager, and
 * the helper executes that call on the calling thread. The string helpers reduce the AoNetResponse
 * to its body text, or to null. Overloads that take no fromSource use AoFromSource.default, and
 * downloads and common parameters go to AoDownloadScheduler and CommonParams2 with the same lazily
 * resolved Application.
 */
package com.bytedance.awemeopen.infra.base.net

import android.app.Application
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadCallback
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadRequest
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadScheduler
import com.bytedance.awemeopen.infra.base.net.headers.CommonParams2
import com.bytedance.awemeopen.infra.base.net.mime.EmptyJsonRequestBody
import com.bytedance.awemeopen.infra.base.net.mime.FormRequestBody
import com.bytedance.awemeopen.infra.base.net.mime.JsonObjectRequestBody
import com.bytedance.awemeopen.infra.base.net.request.RequestTaskManager
import org.json.JSONObject

object AoNetFacade {

    var userAgentSupplier: () -> String = UserAgentLambda()
    var fallbackSupplier: () -> String = FallbackLambda()

    /**
     * Resolved on first use by newCall or startDownload, so ApplicationHolder must already hold
     * the application before the first request; every later call reuses the same instance.
     */
    private val baseContext: Application by lazy {
        ApplicationHolder.getApplication()
    }

    /**
     * 同步 GET 请求
     *
     * @param url
     * @return 若成功，返回string，其余情况null
     */
    fun requestString(
        url: String,
    ): String? {
        // A successful status alone is not enough: a success with a null body also gives null, so
        // callers cannot tell an empty success from a failure.
        val responseBody = requestResponse(url).let {
            if (it.isSuccessful() && null != it.body) {
                it.stringBody()
            } else {
                null
            }
        }
        return responseBody
    }

    fun requestString(
        url: String,
        headerMap: Map<String, String>
    ): String? {
        val responseBody = requestResponse(url, headerMap).let {
            if (it.isSuccessful() && null != it.body) {
                it.stringBody()
            } else {
                null
            }
        }
        return responseBody
    }

    /**
     * 同步 GET 请求
     *
     * @param url
     * @returns    logId
     * body
     */
    fun requestBodyAndLogId(
        url: String,
        headerMap: Map<String, String> = emptyMap()
    ): Pair<String?, String?> {
        val response = requestResponse(url, headerMap)
        // Read before the success check so that the log id comes back on failures too, as the
        // second element next to a null body.
        val logId = response.getHeaderString("x-tt-logid")
        if (response.isSuccessful() && null != response.body) {
            return Pair(response.stringBody(), logId)
        }
        return Pair(null, logId)
    }

    fun requestResponse(
        url: String,
        headerMap: Map<String, String>? = null
    ): AoNetResponse {
        // A null map takes the header-less GET path, while an empty map goes through
        // requestWithHeaders with addHostCommonParams left false.
        return if (headerMap == null) {
            requestSync(url, AoFromSource.default)
        } else {
            requestWithHeaders(url, AoFromSource.default, headerMap)
        }
    }

    fun requestWithParams(
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>
    ): AoNetResponse {
        return requestFormEncoded(url, AoFromSource.default, headers, params)
    }

    fun postJson(
        url: String,
        headers: Map<String, String>,
        jsonParams: JSONObject
    ): AoNetResponse {
        return postJsonWithHeaders(url, AoFromSource.default, jsonParams, headers)
    }

    /**
     * Executes synchronously, so the caller's thread blocks until the response arrives, as the
     * WorkerThread annotation requires.
     */
    @WorkerThread
    fun requestSync(url: String, fromSource: AoFromSource): AoNetResponse {
        val request = AoNetRequest
            .Builder(url, fromSource)
            .get()
            .build()
        return newCall(request).execute()
    }

    @WorkerThread
    fun requestWithHeaders(
        url: String, fromSource: AoFromSource, headers: Map<String, String>, addHostCommonParams: Boolean = false
    ): AoNetResponse {
        val request = AoNetRequest
            .Builder(url, fromSource)
            .headerMap(headers)
            .addHostCommonParams(addHostCommonParams)
            .get()
            .build()
        return newCall(request).execute()
    }

    @WorkerThread
    fun requestWithDefaultBody(
        url: String, fromSource: AoFromSource, headers: Map<String, String>
    ): AoNetResponse {
        // Sends a POST whose body is an empty JSON value, for endpoints that need a POST but take
        // no payload.
        val emptyJsonRequestBody = EmptyJsonRequestBody()
        val request = AoNetRequest
            .Builder(url, fromSource)
            .headerMap(headers)
            .post(emptyJsonRequestBody)
            .build()
        return newCall(request).execute()
    }

    @WorkerThread
    fun postJsonWithHeaders(
        url: String,
        fromSource: AoFromSource,
        data: JSONObject,
        headers: Map<String, String>,
    ): AoNetResponse {
        val jsonRequestBody = JsonObjectRequestBody(data)
        val request = AoNetRequest
            .Builder(url, fromSource)
            .post(jsonRequestBody)
            .headerMap(headers)
            .build()
        return newCall(request).execute()
    }

    @WorkerThread
    fun requestFormEncoded(
        url: String, fromSource: AoFromSource, headers: Map<String, String>, params: Map<String, String>?
    ): AoNetResponse {
        val formRequestBody = FormRequestBody()
        // A null params map still sends a POST, with an empty form body.
        params?.let {
            formRequestBody.putAll(it)
        }

        val request = AoNetRequest
            .Builder(url, fromSource)
            .post(formRequestBody)
            .headerMap(headers)
            .build()

        return newCall(request).execute()
    }

    @AnyThread
    fun newCall(request: AoNetRequest): IAoNetCall {
        // Only creates the call without running it, which is why it may be used from any thread;
        // execute() is the blocking step.
        return RequestTaskManager.createCall(getBaseContext2(), request)
    }

    @AnyThread
    fun startDownload(request: AoDownloadRequest, callback: AoDownloadCallback?): Int {
        // Queues the download and returns the scheduler's int result straight away; the callback
        // may be null when the caller needs no progress.
        return AoDownloadScheduler.enqueue(getBaseContext2(), request, callback)
    }

    @AnyThread
    fun registerCommonParams(params: Map<String, () -> String>) {
        // Hands the suppliers themselves to CommonParams2 rather than strings computed now.
        CommonParams2.addExtraParams(params)
    }

    fun getBaseContext2(): Application = baseContext
}
