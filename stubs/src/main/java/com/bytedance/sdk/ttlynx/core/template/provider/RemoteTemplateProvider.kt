// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.template.provider.RemoteTemplateProvider): loads a
// request's fallback URL (http(s) or file) on a worker thread.
package com.bytedance.sdk.ttlynx.core.template.provider

import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.template.TemplateProviderCallback
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object RemoteTemplateProvider {
    /** Failure code when the URL is empty or gives nothing. */
    const val URL_FAILED = 26

    @JvmStatic
    fun getTemplate(option: TemplateRequest, callback: TemplateProviderCallback) {
        val url = option.url
        if (url.isEmpty()) {
            callback.onFail(TemplateFailInfo(URL_FAILED, option.fallbackReason + "_emptyUrl"))
            return
        }
        com.bytedance.frameworks.core.thread.a.a().b(Runnable {
            val bytes = fetch(url)
            if (bytes != null && bytes.isNotEmpty()) {
                callback.onSuccess(TemplateSuccessInfo(bytes, url, -1L, "online", "url", option.fallbackReason, option, hybridStaticFrom = "cdn"))
            } else {
                callback.onFail(TemplateFailInfo(URL_FAILED, option.fallbackReason))
            }
        })
    }

    /** The bytes at url: a file path or file:// URL read from disk, else fetched over HTTP; null on failure. */
    @JvmStatic
    fun fetch(url: String): ByteArray? = try {
        when {
            url.startsWith("file://") -> File(url.removePrefix("file://")).readBytes()
            url.startsWith("/") -> File(url).readBytes()
            else -> {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 5000
                conn.readTimeout = 10000
                try {
                    if (conn.responseCode in 200..299) conn.inputStream.use { it.readBytes() } else null
                } finally {
                    conn.disconnect()
                }
            }
        }
    } catch (e: Exception) {
        null
    }
}
