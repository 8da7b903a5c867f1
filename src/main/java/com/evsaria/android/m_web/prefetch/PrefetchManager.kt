package com.evsaria.android.m_web.prefetch

import android.net.Uri
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener
import com.evsaria.android.utils.CancelableTaskManager
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Fetches JSON that pages will ask for before they ask: prefetch(url) starts a GET in the
 * background and keeps the answer; request() answers from what was kept (when the caller allows
 * it) or fetches now. Nothing is prefetched before initialize() (run by the app some seconds
 * after start).
 */
object PrefetchManager {
    private val results = ConcurrentHashMap<String, JSONObject>()
    private val inFlight = ConcurrentHashMap.newKeySet<String>()

    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialize() {
        initialized = true
    }

    @JvmStatic
    fun prefetch(uri: Uri) {
        prefetch(uri.toString())
    }

    @JvmStatic
    fun prefetch(url: String) {
        if (!initialized || url.isEmpty() || results.containsKey(url) || !inFlight.add(url)) return
        CancelableTaskManager.inst().commit(Runnable {
            try {
                fetch(url, null, null)?.let { results[url] = it }
            } catch (e: Exception) {
                // a failed prefetch is fetched again when the page asks
            } finally {
                inFlight.remove(url)
            }
        })
    }

    /** The kept answer for a URL, if any. */
    @JvmStatic
    fun getCached(url: String): JSONObject? = results[url]

    @JvmStatic
    fun request(
        url: String,
        headers: List<HttpHeader>?,
        params: Map<String, String>?,
        useCache: Boolean,
        listener: IPrefetchResultListener,
    ) {
        if (useCache && params.isNullOrEmpty()) {
            results[url]?.let {
                listener.onSucceed(it)
                return
            }
        }
        CancelableTaskManager.inst().commit(Runnable {
            try {
                val response = fetch(url, headers, params)
                if (response != null) listener.onSucceed(response) else listener.onFailed(IllegalStateException("empty response"))
            } catch (e: Exception) {
                listener.onFailed(e)
            }
        })
    }

    private fun fetch(url: String, headers: List<HttpHeader>?, params: Map<String, String>?): JSONObject? {
        val request = HttpService.with(url)
        if (headers != null) request.headers(headers)
        if (params != null) request.params(params)
        val body = request.doGet()
        return if (body.isNullOrEmpty()) null else JSONObject(body)
    }
}
