/*
 * Carries every setting of one internal network request as read-only values, built through the
 * nested Builder. A caller creates a Builder with a URL and an AoFromSource, changes only the
 * settings it needs through chained setters that return the same Builder, then calls build().
 * build() freezes the accumulated header builder into a Headers value. toString lists every field
 * for logging.
 */
package com.bytedance.awemeopen.infra.base.net

import androidx.annotation.Keep
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.RequestBody2

/**
 * Description: 内部网络请求体。
 */
@Keep
class AoNetRequest(
    val url: String,
    val method: String,
    val from: AoFromSource,
    val responseStreaming: Boolean,
    val addHostSecurityParams: Boolean,
    val addHostCommonParams: Boolean,
    val addHostMd5Stub: Boolean,
    val addCommonParams: Boolean,
    val headers: Headers,
    val reportMonitor: Boolean,
    val requestLibType: AoRequestType,
    val requestBody: RequestBody2?,
    val connectTimeOut: Long,
    val readTimeOut: Long,
    val writeTimeOut: Long,
    val httpDns: Boolean,
    val cacheAppId: String?,
    val enableHttp2: Boolean,
    val extraInfo: Map<String, Any>,
) {
    class Builder(httpUrl: String, fromSource: AoFromSource) {
        /**
         * 60 * 1000 = 60000. Used for connect, write and read alike unless a setter overrides it.
         */
        private val defaultTimeout: Long = 60 * 1000L

        private var url: String = httpUrl
        private var from: AoFromSource = fromSource
        private var method: String = "GET"
        private var connectTimeOut: Long = defaultTimeout
        private var writeTimeOut: Long = defaultTimeout
        private var readTimeOut: Long = defaultTimeout
        private var responseStreaming = false
        /**
         * The Builder has no setter for httpDns, addHostMd5Stub or extraInfo, so build() always
         * passes these initial values.
         */
        private var httpDns = true
        private var addHostSecurityParams = true
        private var addHostCommonParams = false
        private var addHostMd5Stub = false
        private var addCommonParams = false
        /**
         * headerMap adds to this builder, while headers() replaces it with one started from the
         * given Headers. Entries added earlier through headerMap are then dropped, so call
         * headers() first.
         */
        private var headers: Headers.Builder = Headers.Builder()
        private var reportMonitor = true
        private var requestLibType: AoRequestType = AoRequestType.HOST
        private var requestBody: RequestBody2? = null
        private var cacheAppId: String? = null
        private var enableHttp2: Boolean = false
        private var extraInfo: Map<String, Any> = HashMap()

        /**
         * Sets the body back to null, discarding any body a previous post or method call set.
         */
        fun get(): Builder {
            return method("GET", null)
        }

        /**
         * POST requires a body, while delete and method accept null.
         */
        fun post(body: RequestBody2): Builder {
            return method("POST", body)
        }

        fun delete(body: RequestBody2?): Builder {
            return method("DELETE", body)
        }

        /**
         * Every verb helper ends here. The method string is stored as given, with no check on its
         * value.
         */
        fun method(method: String, body: RequestBody2?): Builder {
            this.method = method
            requestBody = body
            return this
        }

        fun addHostSecurityParams(addHostSecurityParams: Boolean): Builder {
            this.addHostSecurityParams = addHostSecurityParams
            return this
        }


        fun responseStreaming(responseStreaming: Boolean): Builder {
            this.responseStreaming = responseStreaming
            return this
        }

        fun addHostCommonParams(addHostCommonParams: Boolean): Builder {
            this.addHostCommonParams = addHostCommonParams
            return this
        }

        fun addCommonParams(addCommonParams: Boolean): Builder {
            this.addCommonParams = addCommonParams
            return this
        }

        fun connectTimeOut(connectTimeOut: Long): Builder {
            this.connectTimeOut = connectTimeOut
            return this
        }

        fun writeTimeOut(writeTimeOut: Long): Builder {
            this.writeTimeOut = writeTimeOut
            return this
        }

        fun readTimeOut(readTimeOut: Long): Builder {
            this.readTimeOut = readTimeOut
            return this
        }

        fun headers(headers: Headers): Builder {
            this.headers = Headers.Builder(headers)
            return this
        }

        fun headerMap(headers: Map<String, String>): Builder {
            this.headers.addAll(headers)
            return this
        }

        fun requestLibType(libType: AoRequestType): Builder {
            this.requestLibType = libType
            return this
        }

        fun reportMonitor(reportMonitor: Boolean): Builder {
            this.reportMonitor = reportMonitor
            return this
        }

        fun cacheAppId(cacheAppId: String?): Builder {
            this.cacheAppId = cacheAppId
            return this
        }

        fun enableHttp2(enableHttp2: Boolean): Builder {
            this.enableHttp2 = enableHttp2
            return this
        }

        /**
         * Can be called more than once. Each call builds fresh Headers, but every result shares
         * the same extraInfo map instance.
         */
        fun build(): AoNetRequest {
            return AoNetRequest(
                url,
                method,
                from,
                responseStreaming,
                addHostSecurityParams,
                addHostCommonParams,
                addHostMd5Stub,
                addCommonParams,
                headers.build(),
                reportMonitor,
                requestLibType,
                requestBody,
                connectTimeOut,
                readTimeOut,
                writeTimeOut,
                httpDns,
                cacheAppId,
                enableHttp2,
                extraInfo,
            )
        }
    }

    override fun toString(): String {
        // Log output labels the class "BdpRequest" and prints addCommonParams as
        // "addBdpCommonParams", so searches in logs must use those labels.
        return ("BdpRequest(url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", from=" + from +
                ", responseStreaming=" + responseStreaming +
                ", addHostSecurityParams=" + addHostSecurityParams +
                ", addHostCommonParams=" + addHostCommonParams +
                ", addHostMd5Stub=" + addHostMd5Stub +
                ", addBdpCommonParams=" + addCommonParams +
                ", headers=" + headers +
                ", reportMonitor=" + reportMonitor +
                ", requestLibType=" + requestLibType +
                ", requestBody=" + requestBody +
                ", connectTimeOut=" + connectTimeOut +
                ", readTimeOut=" + readTimeOut +
                ", writeTimeOut=" + writeTimeOut +
                ", httpDns=" + httpDns +
                ", cacheAppId=" + cacheAppId +
                ", enableHttp2=" + enableHttp2 +
                ", extraInfo=" + extraInfo +
                ')')
    }


}
