/*
 * Small network helpers that read the log id header, turn any Throwable into an Exception, and
 * strip a URL to its path relative to the SDK prefix.
 */
package com.bytedance.awemeopen.domain.base.repo

import android.net.Uri
import com.bytedance.awemeopen.infra.base.net.AoNetResponse

fun AoNetResponse.getLogId(): String? {
    // Any error from the header lookup becomes null instead of propagating.
    return runCatching {
        getHeaderString("x-tt-logid")
    }.getOrNull()
}

fun Throwable.toException(): Exception {
    return if (this is Exception) this else Exception(this)
}

public fun String.toRequestPath(): String {
    var requestPath = this
    runCatching {
        Uri.parse(requestPath).path?.let { requestPath = it }
    }
    if (requestPath.startsWith("/aweme/open/export_sdk/", true))
        requestPath = requestPath.substring("/aweme/open/export_sdk/".length)

    return requestPath
}

/** The same helpers in the call form some repositories use: getLogId(response), toException(t), toRequestPath(url). */
@JvmName("logIdOf")
fun getLogId(response: AoNetResponse): String? = response.getLogId()

@JvmName("exceptionOf")
fun toException(throwable: Throwable): Exception = throwable.toException()

@JvmName("requestPathOf")
fun toRequestPath(url: String): String = url.toRequestPath()
