/*
 * Shared helpers for the network layer: an increasing request id, rules on which HTTP methods
 * carry a body, UTF-8 encoding, and a builder for failed AoNetResponse objects.
 * buildNativeErrorCode turns a Throwable into a negative code by testing it in a fixed order. Some
 * tests match keywords from the message tables against the message, and others look for exception
 * classes in the cause chain; the first test that matches wins.
 */
package com.bytedance.awemeopen.infra.base.net

import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException

@Keep
object AoRequestHelper {
    private const val TAG = "BdpRequestHelper"

    //获取递增id
    private val ID_CREATOR = AtomicInteger(0)

    /**
     * Each entry is matched as a case-insensitive substring of the message, so "Exception in
     * connect" works despite its capitals.
     */
    private val mNetworkDisableDic = arrayOf(
        "network not available",
        "network_not_available",
        "err_network_access_denied"
    )

    private val mDNSErrorDic = arrayOf(
        "unknownhost",
        "no address associated with hostname",
        "unknownhostexception",
        "err_name_not_resolved"
    )

    private val mConnectTimeoutDic = arrayOf(
        "timed_out"
    )

    private val mConnectionErrorDic = arrayOf(
        "Exception in connect"
    )

    fun generateRequestId(): Int {
        // Thread-safe; the first id is 1, and each call returns a fresh value until the int wraps
        // past Int.MAX_VALUE.
        return ID_CREATOR.incrementAndGet()
    }

    /**
     * rawOffset is in milliseconds and ignores daylight saving; UTC+8 gives 28800000 / 1000 =
     * "28800", and any exception yields "".
     */
    private fun getTimezoneOffset(): String {
        return try {
            val tz = TimeZone.getDefault()
            val milliseconds = tz.rawOffset
            (milliseconds / 1000).toString()
        } catch (e: Exception) {
            AoLog.error(TAG, "getTimezoneOffsetError", e)
            ""
        }
    }


    fun requiresRequestBody(method: String): Boolean {
        // Case-sensitive exact match, so "post" returns false.
        return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"
    }

    fun permitsRequestBody(method: String): Boolean {
        // A superset of requiresRequestBody; GET and HEAD return false.
        return requiresRequestBody(method) || method == "OPTIONS" || method == "DELETE" || method == "PROPFIND" || method == "MKCOL" || method == "LOCK"
    }

    fun convertToBytes(content: String): ByteArray {
        try {
            val utf8_Charset: Charset = Charset.forName("UTF-8")
            return content.toByteArray(utf8_Charset)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
    }

    fun buildNativeErrorResponse(
        url: String,
        errorCode: Int,
        errorMsg: String,
        libType: AoRequestType
    ): AoNetResponse {
        // The negative native code fills the status slot, and the response gets empty headers, a
        // null body, an Exception carrying the message and a blank metric.
        return AoNetResponse(
            errorCode,
            errorMsg,
            url,
            Headers.getEmpty(),
            null,
            Exception(errorMsg),
            libType,
            AoNetworkMetric(),
            emptyMap()
        )
    }

    fun buildNativeErrorCode(e: Throwable): Int {
        // Order decides ties: an UnknownHostException whose message is "network not available"
        // gives -101, not -102; with the message "Unable to resolve host" it matches no table, so
        // the class check gives -102.
        return when {
            e.isError(mNetworkDisableDic) -> -101
            e.isException(OutOfMemoryError::class.java) -> -200
            e.isException(SocketTimeoutException::class.java) -> -104
            e.isError(mConnectTimeoutDic) -> -104
            e.isException(UnknownHostException::class.java) -> -102
            e.isError(mDNSErrorDic) -> -102
            e.isException(SSLException::class.java) -> -103
            e.isError(mConnectionErrorDic) -> -106
            else -> -1
        }
    }

    /**
     * A null message gives false; otherwise the message is lowercased with the default locale and
     * each entry is tested with contains.
     */
    fun Throwable.isError(errorDic: Array<String>): Boolean {
        this.message?.let {
            val errorMsg = it.lowercase(Locale.getDefault())
            for (item in errorDic) {
                if (errorMsg.contains(item, true)) {
                    return true
                }
            }
        } ?: let {
            return false
        }
        return false
    }

    fun Throwable.isException(cls: Class<*>): Boolean {
        // Checks the receiver and at most its next three causes, four throwables in all, so a
        // deeper match or a cause cycle cannot make it loop.
        var curCause: Throwable? = this
        // 尝试四层cause
        repeat(4) {
            curCause ?: return false
            if (cls.isInstance(curCause)) {
                return true
            }
            curCause = curCause?.cause
        }
        return false
    }

    /** The form callers use: AoRequestHelper.realCause(t). */
    @JvmName("realCauseOf")
    fun realCause(t: Throwable): Throwable = t.realCause()

    /**
     * Returns the first of the receiver and its next three causes that has no cause itself; for
     * a→b→c→d it returns d, but for a→b→c→d→e it returns a, the receiver.
     */
    fun Throwable.realCause(): Throwable {
        var curCause: Throwable = this
        // 尝试四层cause
        repeat(4) {
            curCause.cause ?: return curCause
            curCause = curCause.cause!!
        }
        return this
    }

}
