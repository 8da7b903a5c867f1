package com.evsaria.android.web.request

import android.content.Context
import com.evsaria.android.utils.CancelableTaskManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Asks the base service which bridge methods a web host may call, one answer per host, kept for
 * the process. query() asks and waits; request() answers from what is kept, or asks in the
 * background and tells the host's callback when the answer comes.
 */
class WebRequestManager private constructor(private val baseUrl: String) {

    interface RequestCallback {
        fun onResult(success: Boolean, requestResult: WebRequestResult?)
    }

    private val results = ConcurrentHashMap<String, WebRequestResult>()
    private val callbacks = ConcurrentHashMap<String, RequestCallback>()
    private val pending = ConcurrentHashMap.newKeySet<String>()

    fun addCallback(host: String?, callback: RequestCallback) {
        if (host != null) callbacks[host] = callback
    }

    fun removeCallback(host: String?) {
        if (host != null) callbacks.remove(host)
    }

    /** The kept answer for host; when none, starts asking in the background and returns null. */
    fun request(host: String?, clientId: String?): WebRequestResult? {
        if (host.isNullOrEmpty()) return null
        results[host]?.let { return it }
        if (pending.add(host)) {
            CancelableTaskManager.inst().commit(Runnable {
                val result = fetch(host, clientId)
                pending.remove(host)
                callbacks[host]?.onResult(result != null, result)
            })
        }
        return null
    }

    /** The answer for host, asking the service now when none is kept; null when it cannot be had. */
    fun query(host: String?, clientId: String?): WebRequestResult? {
        if (host.isNullOrEmpty()) return null
        return results[host] ?: fetch(host, clientId)
    }

    private fun fetch(host: String, clientId: String?): WebRequestResult? {
        val url = (baseUrl.trimEnd('/') + AUTH_PATH).toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("host", host)
            ?.addQueryParameter("client_id", clientId ?: "")
            ?.build() ?: return null
        return try {
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) return null
                WebRequestResult.parse(host, response.body?.string())?.also { results[host] = it }
            }
        } catch (e: java.io.IOException) {
            null
        }
    }

    companion object {
        const val AUTH_PATH = "/client_auth/js_sdk/config/v1/"
        private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
        private val managers = ConcurrentHashMap<String, WebRequestManager>()

        @JvmStatic
        fun getInstance(context: Context?, baseUrl: String): WebRequestManager =
            managers.getOrPut(baseUrl) { WebRequestManager(baseUrl) }

        @JvmStatic
        fun get(context: Context?, baseUrl: String): WebRequestManager = getInstance(context, baseUrl)
    }
}
