/*
 * Outcome of a download, built by AoDownloadTask from the network response on success, or from an
 * error code with a non-null throwable on failure.
 */
package com.bytedance.awemeopen.infra.base.net.download

import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.net.AoRequestType
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.Headers
import java.io.File

@Keep
class AoDownloadResponse(
    val code: Int,
    val message: String,
    val targetFile: File?,
    val headers: Headers,
    val contentLength: Long,
    val throwable: Throwable?,
    val libType: AoRequestType,
    val metric: AoNetworkMetric,
) {
    /**
     * True only for a 2xx code with no throwable; error responses built by the task always carry a
     * throwable, so they return false here.
     */
    fun isNetSuccessFul(): Boolean {
        return throwable == null && code in 200..299
    }

    /**
     * Also needs the file to exist on disk now, so a success whose file was later removed reports
     * false.
     */
    fun isSuccessful(): Boolean {
        return isNetSuccessFul() && targetFile != null && targetFile.exists()
    }

    override fun toString(): String {
        return "BdpDownloadResponse(code=$code, message='$message', targetFile=$targetFile, headers=$headers, contentLength=$contentLength, throwable=$throwable, libType=$libType, metric=$metric)"
    }
}
