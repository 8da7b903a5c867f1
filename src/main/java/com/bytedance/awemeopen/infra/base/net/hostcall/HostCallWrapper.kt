/*
 * Turns one AoNetRequest into a call on the host's HttpClient2 and converts its result into an
 * AoNetResponse. The constructor fixes everything up front: it copies the request headers and adds
 * cookie and security-mode flags plus ticket, environment and common-parameter headers. It then
 * rewrites the URL through AoEventService and creates the client. execute runs the call once. The
 * returned body is wrapped so each read or close calls reportMonitor, which sends the network
 * monitor event only after the body is absent, closed or finished, and only the first time.
 */
package com.bytedance.awemeopen.infra.base.net.hostcall

import android.content.Context
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.AoNetworkEventHelper
import com.bytedance.awemeopen.infra.base.net.AoRequestHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.net.headers.CommonParams2
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.AoNetworkService
import com.bytedance.awemeopen.servicesapi.network.HostRequest
import com.bytedance.awemeopen.servicesapi.network.ResponseBody2
import com.bytedance.bdp.bdpbase.manager.BdpManager

internal class HostCallWrapper(
    private val context: Context,
    private val request: AoNetRequest
) :
    IAoNetCall {

    private companion object

    /**
     * Set before the network call, so a second execute returns the -201 error response instead of
     * running the call again.
     */
    @Volatile
    private var executed = false

    @Volatile
    private var cancelled = false

    /**
     * Kept for reportMonitor, which the body wrapper calls after execute returns; while it is
     * null, reportMonitor does nothing.
     */
    private var response: AoNetResponse? = null

    /**
     * Limits the metric update and monitor event to one occurrence, even though every body read
     * and close calls reportMonitor.
     */
    @Volatile
    private var monitorReported = false

    /**
     * The same instance is handed to the AoNetResponse and later updated from the client's metric
     * in reportMonitor.
     */
    private val metric = AoNetworkMetric()
    private val networkCall: com.bytedance.awemeopen.servicesapi.network.HttpClient2

    init {
        val headerBuilder = com.bytedance.awemeopen.servicesapi.network.Headers.Builder(request.headers)

        // 不需要宿主公参时，不携带cookie
        if (!request.addHostCommonParams) {
            headerBuilder.set("X-SS-No-Cookie", "true")
        }

        // 不需要宿主安全参数时，设置X-METASEC-MODE
        if (!request.addHostSecurityParams) {
            headerBuilder.set("X-METASEC-MODE", "1")
        }

        // 添加抖音的票据
        addTicketHeaders(request.url, headerBuilder)

        // 添加TTNET的灰度头
        addTtEnvHeaders(request.url, headerBuilder)

        // 添加公共参数头
        addDomainHeaders(request.url, headerBuilder)

        // The header steps above check the original request.url; only the client receives the
        // rewritten URL.
        val url = completeUrl(request.url, request.addCommonParams)
        val hostRequest = HostRequest(
            url,
            request.method,
            request.responseStreaming,
            request.addHostCommonParams,
            request.addHostMd5Stub,
            headerBuilder.build(),
            request.requestBody,
            request.connectTimeOut,
            request.readTimeOut,
            request.writeTimeOut
        )
        this.networkCall = BdpManager.getInst()
            .getService(AoNetworkService::class.java)
            .newHttpClient(hostRequest)
    }

    /**
     * Whitelisted URLs, or any URL when force is true, pass through AoEventService.getHostValue;
     * others come back unchanged. The constructor passes request.addCommonParams as force.
     */
    fun completeUrl(url: String, force: Boolean): String {
        var realUrl = url
        if (isWhitelistedUrl(realUrl) || force) {
            realUrl = BdpManager.getInst()
                .getService(AoEventService::class.java)
                .getHostValue(realUrl)
        }
        return realUrl
    }

    /**
     * Example: with no access-token header and host token T, it adds access-token T,
     * bd-ticket-guard-target T and ao-open-id. If the caller set access-token T2, only
     * bd-ticket-guard-target T2 is added, plus ao-open-id when T2 equals T.
     */
    fun addTicketHeaders(url: String, bdpNetHeaders: com.bytedance.awemeopen.servicesapi.network.Headers.Builder) {
        // 如果不是白名单，不需要增加票据信息
        if (!isWhitelistedUrl(url)) {
            return
        }
        val tokens = bdpNetHeaders.valuesOf("access-token")
        // The userAgentSupplier value serves as the host token here; null becomes empty, which
        // skips the ticket headers when the caller set none.
        val hostToken = AoNetFacade.userAgentSupplier.invoke() ?: ""
        var openId = ""
        val hostOpenId = AoNetFacade.fallbackSupplier.invoke()
        if (hostOpenId != null) {
            openId = hostOpenId
        }
        // 如果没有指定票据，就自动添加上去，如果指定了票据，如果token是用户自身的，则添加openId
        if (tokens == null || tokens.isEmpty()) {
            // token为空时不添加票据
            if (hostToken.isEmpty()) {
                return
            }
            bdpNetHeaders.addAll(mapOf("access-token" to hostToken))
            bdpNetHeaders.addAll(mapOf("bd-ticket-guard-target" to hostToken))
            bdpNetHeaders.addAll(mapOf("ao-open-id" to openId))
        } else {
            // Only the first access-token value is used as the guard target and compared with the
            // host token.
            val target = tokens[0]
            bdpNetHeaders.addAll(mapOf("bd-ticket-guard-target" to target))
            if (target == hostToken) {
                bdpNetHeaders.addAll(mapOf("ao-open-id" to openId))
            }
        }
    }

    /**
     * Runs for every URL, whitelisted or not. Nothing is added when networkService is null or
     * resolve gives null or empty; otherwise x-tt-env gets the resolved name and a header named by
     * getHostName() gets 1.
     */
    fun addTtEnvHeaders(url: String, bdpNetHeaders: com.bytedance.awemeopen.servicesapi.network.Headers.Builder) {
        val hostTtEnvService = AoEnvironment.networkService
        hostTtEnvService?.apply {
            val boeName = resolve(url)
            val boneName = getHostName() ?: ""
            if (boeName != null && boeName.isNotEmpty()) {
                bdpNetHeaders.addAll(mapOf("x-tt-env" to boeName, boneName to "1"))
            }
        }
    }

    fun addDomainHeaders(url: String, bdpNetHeaders: com.bytedance.awemeopen.servicesapi.network.Headers.Builder) {
        // 如果不是白名单，不需要增加公共参数头
        if (!isWhitelistedUrl(url)) {
            return
        }

        // Requests under this prefix get the short query set from fillQueryParams; every other
        // whitelisted URL gets the full ao-* set.
        if (url.startsWith("https://aweme.snssdk.com/")) {
            CommonParams2.addQueryHeaders(bdpNetHeaders)
        } else {
            CommonParams2.addCommonHeaders(bdpNetHeaders)
        }
    }

    // 只有这些域名的请求才添加票据和公共参数
    private fun isWhitelistedUrl(s: String): Boolean {
        // A plain case-sensitive prefix test on the raw string, with no URL parsing.
        return s.startsWith("https://content-open.douyin.com/aweme")
                || s.startsWith("http://open-boe.douyin.com/")
                || s.startsWith("https://content-open.douyin.com/")
                || s.startsWith("https://aweme.snssdk.com/")
    }

    /**
     * Blocks on the host call; a repeated call returns at once with an error response built from
     * the original URL.
     */
    @WorkerThread
    override fun execute(): AoNetResponse {
        if (executed) {
            return AoRequestHelper.buildNativeErrorResponse(
                request.url,
                -201,
                "call has requested",
                request.requestLibType
            )
        }
        executed = true
        val source = networkCall.execute()
        // When the client reports a throwable, the code comes from buildNativeErrorCode instead of
        // the HTTP status; a body, if present, is wrapped so its reads trigger reportMonitor.
        val response = AoNetResponse(
            source.throwable?.let { AoRequestHelper.buildNativeErrorCode(it) } ?: source.code,
            source.message,
            source.url,
            source.headers,
            source.body?.let { ResponseStreamWrapper(it) },
            source.throwable,
            request.requestLibType,
            metric,
            request.extraInfo
        )
        // Stored before reportMonitor so this check and later checks from the body wrapper can see
        // it.
        this.response = response
        if (response.isSuccessful()) {
            // 请求成功打印的日志
            AoLog.info(
                "BdpHostCallWrapper", "request",
                request, "response", response
            )
        } else {
            // 请求失败打印日志
            AoLog.error(
                "BdpHostCallWrapper", "request", request,
                "response", response, Log.getStackTraceString(response.throwable)
            )
        }
        // Reports now if there is no body or it is already closed or finished; otherwise the
        // report waits for the wrapper's read or close.
        reportMonitor()
        return response
    }

    @AnyThread
    override fun getRequest(): AoNetRequest {
        return request
    }

    override fun cancel() {
        AoLog.info("BdpHostCallWrapper", "cancel")
        this.cancelled = true
        this.networkCall.cancel()
    }

    // 响应体为空、已关闭或已读完时才上报，且只上报一次
    private fun reportMonitor() {
        val response = this.response
        if (response != null && (response.body == null || response.body.isClosed || response.body.isFinished)) {
            if (!monitorReported) {
                monitorReported = true
                metric.update(networkCall.getMetric())
                // The flag and metric are set even when the event is skipped for requests with
                // reportMonitor off or coming from AoFromSource.event.
                if (request.reportMonitor && request.from != AoFromSource.event) {
                    AoNetworkEventHelper.mpNetMonitor(request, this.response!!, cancelled)
                }
            }
        }
    }

    /**
     * Delegates each accessor to the underlying body and runs reportMonitor in a finally block
     * after every read and close, so the check happens even when the delegate throws.
     */
    private inner class ResponseStreamWrapper(private val delegate: com.bytedance.awemeopen.servicesapi.network.ResponseBody2) :
        ResponseBody2(
            delegate.contentType,
            delegate.contentLength,
            delegate
        ) {

        override fun getContentLength(): Long {
            return delegate.contentLength
        }

        override fun getContentType(): String {
            return delegate.contentType
        }

        override fun getIsClosed(): Boolean {
            return delegate.isClosed
        }

        override fun getIsFinished(): Boolean {
            return delegate.isFinished
        }

        /**
         * Calls the base ResponseBody2 implementation, not the delegate's closeQuietly, then
         * checks for reporting.
         */
        override fun closeQuietly(): Boolean {
            return try {
                super.closeQuietly()
            } finally {
                reportMonitor()
            }
        }

        override fun getRawData(): ByteArray? {
            try {
                return delegate.rawData
            } finally {
                reportMonitor()
            }
        }

        override fun getString() : String? {
            try {
                return delegate.string
            } finally {
                reportMonitor()
            }
        }

        /**
         * Called per byte, so reportMonitor runs on each read; the first check after the delegate
         * is finished sends the report.
         */
        override fun read(): Int {
            return try {
                delegate.read()
            } finally {
                reportMonitor()
            }
        }

        override fun close() {
            return try {
                delegate.close()
            } finally {
                reportMonitor()
            }
        }
    }
}
