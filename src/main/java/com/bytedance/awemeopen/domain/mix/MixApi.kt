/*
 * Fetches a mix's detail and one page of its videos over the network and turns each outcome into a
 * CodeResult. Both methods take the same path: they build a query URL and request it. On success
 * they parse the body with Gson; otherwise they build an exception from the transport throwable or
 * the status code. Any thrown exception is caught, each request is reported once to
 * RequestResultReporter, and the code returned depends on whether parsed data exists and on the
 * exception type.
 */
package com.bytedance.awemeopen.domain.mix

import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.support.CodeResult
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException

object MixApi {

    /**
     * These are computed once, when the object is first used, so a later change to the base URL in
     * BaseUrlHolder does not reach these endpoints.
     */
    private val DETAIL_URL: String =
        BaseUrlHolder.getBaseUrl() + "/aweme/open/export_sdk/mix/detail"
    private val AWEME_URL: String = BaseUrlHolder.getBaseUrl() + "/aweme/open/export_sdk/mix/aweme"

    fun fetchDetail(mixId: String): CodeResult<MixResponse2> {
        val url = "$DETAIL_URL?mix_id=$mixId"
        var responseBody: String? = null
        var logId: String? = null
        var data: MixResponse2?
        var ex: Exception?
        try {
            val resp = AoNetFacade.requestResponse(url)
            val innerEx = resp.throwable
            logId = resp.getLogId()
            try {
                // On a non-successful response, the transport throwable is preferred; only when
                // there is none is a generic exception carrying the status code and log id built.
                if (resp.isSuccessful()) {
                    responseBody = resp.stringBody()
                    data = GsonHolder.getGson3().fromJson(
                        responseBody,
                        MixResponse2::class.java
                    )
                    ex = null
                } else {
                    data = null
                    ex = if (innerEx != null) {
                        toException(innerEx)
                    } else {
                        RuntimeException("code=" + resp.code + ", logId=" + logId)
                    }
                }
            } catch (e: Exception) {
                ex = e
                data = null
            }
        } catch (e2: Exception) {
            ex = e2
            data = null
        }
        // Runs for success and failure alike; the log id found in the parsed body wins over the
        // one read from the response.
        RequestResultReporter.report(
            requestPath = toRequestPath(DETAIL_URL),
            resultModel = data,
            logID = data?.logId ?: logId,
            responseStr = responseBody,
            exception = ex
        )
        // Data wins regardless of ex; a ConnectException gives fail(1) and any other failure gives
        // fail(10000). If Gson yields null for a successful but empty body, ex is null, so the
        // result is fail(10000).
        return if (data != null) CodeResult.success(data)
        else if (ex is ConnectException || ex is SocketException || ex is SocketTimeoutException) CodeResult.fail(
            1
        )
        else CodeResult.fail(10000)
    }

    fun fetchAwemes(mixId: String, cursor: Int, count: Int): CodeResult<MixResponse> {
        val url = "$AWEME_URL?mix_id=$mixId&cursor=$cursor&count=$count"
        var responseBody: String? = null
        var logId: String? = null
        // Initialised to null here, unlike in fetchDetail, so the failure and catch branches can
        // leave data and ex untouched.
        var data: MixResponse? = null
        var ex: Exception? = null
        try {
            val resp = AoNetFacade.requestResponse(url)
            val innerEx = resp.throwable
            logId = resp.getLogId()
            try {
                if (resp.isSuccessful()) {
                    responseBody = resp.stringBody()
                    data = GsonHolder.getGson3().fromJson(
                        responseBody,
                        MixResponse::class.java
                    )
                    // Copies the page-level log_pb onto every aweme so each item carries it after
                    // leaving this response.
                    data.data?.awemeList?.forEach { aweme ->
                        aweme.setLogPb(data.logPb)
                    }
                    ex = null
                } else {
                    ex = if (innerEx != null) {
                        toException(innerEx)
                    } else {
                        RuntimeException("code=" + resp.code + ", logId=" + logId)
                    }
                }
            } catch (e: Exception) {
                ex = e
            }
        } catch (e: Exception) {
            ex = e
        }
        RequestResultReporter.report(
            requestPath = toRequestPath(AWEME_URL),
            resultModel = data,
            logID = data?.logId ?: logId,
            responseStr = responseBody,
            exception = ex
        )
        return if (data != null) CodeResult.success(data)
        else if (ex is ConnectException || ex is SocketException || ex is SocketTimeoutException) CodeResult.fail(
            1
        )
        else CodeResult.fail(10000)
    }

}
