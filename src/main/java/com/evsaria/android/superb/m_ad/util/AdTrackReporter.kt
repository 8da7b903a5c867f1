/*
 * One lazily built OkHttpClient with 10-second connect and read timeouts serves every request.
 * sendTrackUrls builds one request per url and enqueues it, so the caller never waits, and the
 * callbacks run on OkHttp's threads. A url OkHttp rejects, or a request that fails, is only logged
 * with the label and ad id, and the loop moves on to the next url.
 */
package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.utils.log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends an ad's third-party track urls (show, click, play ...): each url is requested once with
 * GET, its {TS} macro set to the current time; answers are not read. Only http(s) urls are sent.
 */
object AdTrackReporter {

    private const val TAG = "AdTrackReporter"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
    }

    fun sendTrackUrls(label: String, urls: List<String>?, adId: Long, logExtra: String?, extraData: JSONObject? = null) {
        if (urls.isNullOrEmpty()) {
            return
        }
        // The whole batch uses one timestamp, so every url of a call carries the same value, and
        // both the {TS} and __TS__ forms are replaced with it.
        val now = System.currentTimeMillis().toString()
        for (url in urls) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                continue
            }
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse, so
            // that url is skipped instead of ending the loop.
            val request = try {
                Request.Builder().url(url.replace("{TS}", now).replace("__TS__", now)).get().build()
            } catch (e: IllegalArgumentException) {
                Logger.w(TAG, "bad $label track url of ad $adId: $url")
                continue
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.w(TAG, "$label track of ad $adId failed: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is never read, but the response must still be closed to release its
                    // connection.
                    response.close()
                }
            })
        }
    }
}
