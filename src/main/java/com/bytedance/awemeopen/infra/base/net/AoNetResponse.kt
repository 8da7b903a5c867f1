/*
 * Holds the outcome of one network request: status, message, URL, headers, optional body, any
 * throwable, the library type used and a metric. Each body accessor returns a neutral value when
 * there is no body: null for type, bytes and JSON, 0 for length and "" for text.
 */
package com.bytedance.awemeopen.infra.base.net

import androidx.annotation.Keep
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.ResponseBody2
import org.json.JSONObject

/**
 * Description: 内部网络相应体
 */
@Keep
class AoNetResponse(
    val code: Int,
    val message: String,
    val url: String,
    val headers: Headers,
    val body: ResponseBody2?,
    val throwable: Throwable?,
    val libType: AoRequestType,
    val metric: AoNetworkMetric,
    extraInfo: Map<String, Any>,
) {
    val extraInfo: Map<String, Any>

    init {
        this.extraInfo = extraInfo
    }


    fun contentType(): String? {
        return if (null != body) body.getContentType() else null
    }

    fun contentLength(): Long {
        return if (null != body) body.getContentLength() else 0
    }

    fun bytes(): ByteArray? {
        return if (null != body) body.getRawData() else null
    }

    fun stringBody(): String {
        var s: String? = null
        if (null != body) {
            s = body.getString()
        }
        // A body whose getString() yields null also gives "".
        return s ?: ""
    }

    fun jsonBody(): JSONObject? {
        return if (null != body) body.toJsonObject() else null
    }

    fun isSuccessful(): Boolean {
        // Both conditions must hold: a 200 with a throwable counts as failure, and so does a 304
        // without one.
        return null == throwable && code in 200..299;
    }

    fun getHeaderString(key: String): String? {
        return headers.getValue(key)
    }

    override fun toString(): String {
        return ("BdpResponse(code=" + code
                + ", message='" + message + '\''
                + ", headers=" + headers
                + ", body=" + body
                + ", throwable=" + throwable
                + ", libType=" + libType
                + ", metric=" + metric +
                ", extraInfo=" + extraInfo
                + ')')
    }
}
