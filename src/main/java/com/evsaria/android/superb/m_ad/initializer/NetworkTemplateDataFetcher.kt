/*
 * Downloads a template's raw bytes by blocking HTTP GET through OkHttp, forcing a network request
 * instead of a cached answer.
 */
package com.evsaria.android.superb.m_ad.initializer

import android.text.TextUtils
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class NetworkTemplateDataFetcher : ITemplateDataFetcher {

    override fun fetch(templateUrl: String?): ByteArray {
        // An empty array stands for every failure here.
        if (TextUtils.isEmpty(templateUrl)) return ByteArray(0)

        val client = OkHttpClient.Builder()
            .build()
        // execute() blocks the calling thread until the response arrives.
        try {
            val response = client.newCall(
                Request.Builder()
                    .get()
                    .url(templateUrl!!)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build()
            ).execute()

            response.body?.let {
                return it.bytes()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached when the body is null or an IOException was caught.
        return ByteArray(0)
    }
}
