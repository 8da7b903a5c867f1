/*
 * Implements AppLog's network client interface on top of the host's AoNetworkService; createAppLog
 * installs it. Each request method builds a HostRequest with the caller's headers and the same
 * three 60000L values, and executes it synchronously. A non-success response is logged and turned
 * into a NetworkErrorException; otherwise the method returns the body. POST bodies are wrapped in
 * ByteArrayRequestBody.
 */
package com.bytedance.awemeopen.infra.plugs.applog

import android.accounts.NetworkErrorException
import android.text.TextUtils
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.network.AoNetworkService
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.HostRequest
import com.bytedance.bdinstall.ag

object ApplogNetworkClient : ag {

    /**
     * Resolved on first request, so the network service must be registered before AppLog sends
     * anything.
     */
    val netService by lazy { ServiceUtils.getService(AoNetworkService::class.java) }


    var tag = "NetworkClientForApplog"

    /**
     * Returns "" when a successful response has no body.
     */
    override fun get(url: String, requestHeaders: Map<String, String>): String {
        val request = HostRequest(url, "GET", false, true, false,
            Headers.Builder().addAll(requestHeaders).build(), null, 60000L, 60000L, 60000L)
        val response = netService.newHttpClient(request).execute()
        if (!response.isSuccessful) {
            ApplogLogger.log(tag, "get failed $url")
            throw NetworkErrorException("event network error")
        } else {
            return response.body?.string ?: ""
        }
    }

    /**
     * The body is wrapped with no content type and no file name, so its derived type falls back to
     * "application/unknown".
     */
    override fun post(url: String, data: ByteArray, requestHeaders: Map<String, String>): String {

        val request = HostRequest(url, "POST", false, true, false,
            Headers.Builder().addAll(requestHeaders).build(), ByteArrayRequestBody(null, data, null),
            60000L, 60000L, 60000L)
        val response = netService.newHttpClient(request).execute()
        if (!response.isSuccessful) {
            ApplogLogger.log(tag, "post failed $url")
            throw  NetworkErrorException("event network error")
        } else {
            return response.body?.string ?: ""
        }
    }

    /**
     * Same request as the header-map post, but returns the raw body bytes, or an empty array when
     * the response has no body.
     */
    override fun postStream(
        url: String,
        data: ByteArray,
        requestHeaders: Map<String, String>
    ): ByteArray {
        val request = HostRequest(url, "POST", false, true, false,
            Headers.Builder().addAll(requestHeaders).build(), ByteArrayRequestBody(null, data, null),
            60000L, 60000L, 60000L)
        val response = netService.newHttpClient(request).execute()
        if (!response.isSuccessful) {
            ApplogLogger.log(tag, "post failed $url")
            throw  NetworkErrorException("event network error")
        } else {
            return response.body?.rawData ?: ByteArray(0)
        }
    }

    /**
     * Adds a Content-Type header only for a non-empty contentType, then delegates to the
     * header-map post, so it fails and returns in the same way.
     */
    override fun post(url: String, bytes: ByteArray, contentType: String): String {
        val headers = HashMap<String, String>()
        if (!TextUtils.isEmpty(contentType)) {
            headers.put("Content-Type", contentType)
        }
        return post(url, bytes, headers)
    }

}
