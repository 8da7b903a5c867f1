/*
 * Immutable description of one download, made only through Builder, which holds defaults and
 * passes them to the private constructor in build. AoDownloadTask reads these fields to form the
 * network request, apply the size limit and MD5 check, and choose where the finished file goes.
 */
package com.bytedance.awemeopen.infra.base.net.download

import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoRequestType
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.RequestBody2
import java.io.File

@Keep
class AoDownloadRequest private constructor(
    val url: String,
    val targetFile: File?,
    val from: AoFromSource,

    val body: RequestBody2?,
    val headers: Headers,
    val addHostSecurityParams: Boolean,

    val addHostCommonParams: Boolean,
    val addBdpCommonParams: Boolean,
    val requestLibType: AoRequestType,
    val timeout: Long,
    val maxLength: Long,
    val md5: String?,
    val verifyHttpCode: Boolean,
    val enableHttp2: Boolean,
    val priority: Int,
) {

    /**
     * Prints every field including headers and body; the task logs the whole request when execute2
     * starts.
     */
    override fun toString(): String {
        return "BdpDownloadRequest(url='$url', targetFile=$targetFile, from=$from, body=$body, headers=$headers, addHostSecurityParams=$addHostSecurityParams, addHostCommonParams=$addHostCommonParams, addBdpCommonParams=$addBdpCommonParams, requestLibType=$requestLibType, timeout=$timeout, maxLength=$maxLength, md5=$md5, verifyHttpCode=$verifyHttpCode, priority=$priority)"
    }

    /**
     * Only url, targetFile and md5 have setters; every other field keeps the default set below,
     * and from comes from the constructor.
     */
    class Builder(private var from: AoFromSource) {
        private var url = ""
        private var addHostSecurityParams = false
        private var addHostCommonParams = false
        private var addBdpCommonParams = false
        private var requestLibType: AoRequestType = AoRequestType.HOST
        private var headersBuilder = Headers.Builder()
        /**
         * 60 * 1000 = 60000 ms; the task applies this one value to connect, write and read
         * timeouts.
         */
        private val defaultTimeout: Long = 60 * 1000
        private var timeout: Long = defaultTimeout
        private var targetFile: File? = null
        private var body: RequestBody2? = null
        /**
         * 0 turns the size limit off: the task only checks the limit when maxLength is at least 1.
         */
        private var maxLength = 0L
        private var md5: String? = null
        private var verifyHttpCode: Boolean = true
        private var enableHttp2: Boolean = true
        private var priority: Int = 0

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setTargetFile(targetFile: File): Builder {
            this.targetFile = targetFile
            return this
        }

        fun setMd5(md5: String?): Builder {
            this.md5 = md5
            return this
        }

        /**
         * targetFile may still be null here; execute2 then fails with code -100 before any network
         * call is made.
         */
        fun build(): AoDownloadRequest {
            return AoDownloadRequest(
                url, targetFile, from,
                body,
                headersBuilder.build(),
                addHostSecurityParams,
                addHostCommonParams,
                addBdpCommonParams,
                requestLibType,
                timeout,
                maxLength,
                md5,
                verifyHttpCode,
                enableHttp2,
                priority
            )
        }
    }
}
