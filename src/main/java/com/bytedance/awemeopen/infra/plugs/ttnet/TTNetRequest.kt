/*
 * Adapts a HostRequest to a TTNet SsCall behind HttpClient2's execute, getMetric and cancel. The
 * constructor builds the TTNet Request once, with a default method, converted headers, a wrapped
 * body and a RequestContext carrying the timeouts, and creates the call immediately. A failure to
 * create the call is stored rather than thrown. execute maps success and every caught exception to
 * a HostResponse. getMetric asks the call to collect its metrics and hands the request info to
 * TTNetHelper.buildNetworkMetric.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet

import android.text.TextUtils
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.HostRequest
import com.bytedance.awemeopen.servicesapi.network.HostResponse
import com.bytedance.awemeopen.servicesapi.network.HttpClient2
import com.bytedance.awemeopen.servicesapi.network.ResponseBody2
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.IMetricsCollect
import com.bytedance.retrofit2.IRequestInfo
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.SsCall
import com.bytedance.retrofit2.RetrofitMetrics
import com.bytedance.ttnet.HttpClient
import com.bytedance.ttnet.http.RequestContext

/**
 * 基于 TTNet 的网络请求封装
 */
class TTNetRequest(private val mAoRequest: HostRequest) : HttpClient2 {

    /**
     * The client is resolved from the request URL once, at construction.
     */
    private val httpClient =
        HttpClient.getHttpClient(mAoRequest.url)
    private val mRawRequest: Request
    /**
     * Null when newSsCall threw; execute then reports callError, and cancel does nothing.
     */
    private var call: SsCall? = null
    private var callError: Throwable? = null

    init {
        // A null or empty method becomes "GET".
        val method = mAoRequest.method.let {
            if (TextUtils.isEmpty(it)) {
                "GET"
            } else {
                it
            }
        }
        val headers = TTNetHelper.toHeaderList(mAoRequest.headers)
        val requestContext = buildRequestContext(aoRequest = mAoRequest)
        val aoBody = mAoRequest.requestBody
        // Without a host body, the TTNet request is built with a null body.
        val requestBody = if (aoBody == null) {
            null
        } else {
            RequestBodyAdapter(requestBody = aoBody)
        }
        val retrofitMetrics = RetrofitMetrics()
        mRawRequest = Request(
            method,
            mAoRequest.url,
            headers,
            requestBody,
            3,
            mAoRequest.isResponseStreaming,
            Int.MAX_VALUE,
            mAoRequest.isAddHostCommonParams,
            requestContext
        )
        // A failure here is kept in callError so that constructing the request never throws from
        // call creation.
        try {
            retrofitMetrics.createSsHttpCallTime = System.currentTimeMillis()
            call = httpClient.newSsCall(mRawRequest)
        } catch (e: Exception) {
            callError = e
        }
        // Attaching the metrics to the request lets getMetric later read them through
        // call.request.metrics; the creation time is stamped just before newSsCall.
        mRawRequest.metrics = retrofitMetrics
    }

    override fun execute(): HostResponse {
        // The local copy lets the null check smart-cast the call.
        val call = call
        return if (call != null) {
            try {
                val rawResponse = call.execute()

                // A missing body yields a null ResponseBody2, and the stream is passed on unread.
                val responseBody = rawResponse.body?.let {
                    ResponseBody2(it.mimeType(), it.length(), it.`in`())
                }
                val responseHeaders = TTNetHelper.fromHeaderList(rawResponse.headers)
                HostResponse(
                    code = rawResponse.status,
                    message = rawResponse.reason,
                    url = rawResponse.url,
                    headers = responseHeaders,
                    body = responseBody,
                    throwable = null
                )
            } catch (e: HttpResponseException) {
                // For an HTTP error, the exception's status code becomes the response code, with
                // empty headers and no body.
                HostResponse(
                    code = e.statusCode,
                    message = "${e::class.java}: ${e.message}, ${e.statusCode}",
                    url = mRawRequest.url,
                    headers = Headers.getHeaders(),
                    body = null,
                    throwable = e
                )
            } catch (e: CronetIOException) {
                // Cronet I/O failures also carry a status code and are reported the same way.
                HostResponse(
                    code = e.statusCode,
                    message = "${e::class.java}: ${e.message}, ${e.statusCode}",
                    url = mRawRequest.url,
                    headers = Headers.getHeaders(),
                    body = null,
                    throwable = e

                )
            } catch (e: Exception) {
                // Any other exception is reported with code -1 and the exception attached.
                HostResponse(
                    code = -1,
                    message = "${e::class.java}: ${e.message}, -1",
                    url = mRawRequest.url,
                    headers = Headers.getHeaders(),
                    body = null,
                    throwable = e
                )
            }
        } else {
            // The call was never created, so the stored creation error is reported with code -1.
            HostResponse(
                code = -1,
                message = "${callError?.let { it::class.java }}: ${callError?.message}, -1",
                url = mRawRequest.url,
                headers = Headers.getHeaders(),
                body = null,
                throwable = callError
            )
        }
    }

    private fun buildRequestContext(aoRequest: HostRequest): RequestContext {
        return RequestContext().apply {
            timeout_connect = aoRequest.connectTimeOut
            timeout_read = aoRequest.readTimeOut
            timeout_write = aoRequest.writeTimeOut
            force_handle_response = true
        }
    }

    override fun getMetric(): AoNetworkMetric {
        // Collection is triggered before requestInfo is read.
        if (call is IMetricsCollect) {
            (call as IMetricsCollect).doCollect()
        }
        if (call is IRequestInfo) {
            val retrofitRequestInfo = (call as IRequestInfo).requestInfo
            (retrofitRequestInfo as? BaseHttpRequestInfo<*>)?.let { requestInfo ->
                val metrics = call?.request?.metrics
                // Metrics may be null; buildNetworkMetric then uses the request info's own times,
                // or 0.
                return TTNetHelper.buildNetworkMetric(requestInfo, metrics)
            }
        }
        // Returned when the call is null or does not expose a BaseHttpRequestInfo.
        return AoNetworkMetric()
    }

    override fun cancel() {
        // Does nothing when the call was never created.
        call?.cancel()
    }
}
