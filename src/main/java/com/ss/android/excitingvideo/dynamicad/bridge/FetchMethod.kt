/*
 * Serves the Lynx fetch call. It checks the params, builds the request URL, and sends a GET or
 * POST through the host network client, handing a FetchNetworkCallback that holds the promise.
 * Every failed check rejects the promise with code "0" and a message, except a missing context or
 * promise, which returns silently. The client must be an INetworkListenerV2, because its prefix
 * and request methods are called here.
 */
package com.ss.android.excitingvideo.dynamicad.bridge

import android.content.Context
import android.net.Uri
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.IPromise
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.excitingvideo.INetworkListener
import com.ss.android.excitingvideo.INetworkListenerV2
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils
import org.json.JSONObject
import java.util.Locale

class FetchMethod(
    nativeParams: AdJs2NativeParams?,
    enterFrom: Int
) : BaseLynxPromiseBridgeMethod(nativeParams, enterFrom) {

    override fun doHandle(context: Context?, params: JSONObject?, promise: IPromise?) {
        if (context == null || promise == null) {
            return
        }
        params ?: run {
            promise.reject("0", "params is empty")
            return
        }
        if (params.length() == 0) {
            promise.reject("0", "params is empty")
            return
        }
        val networkListener = ServiceLocator.get(INetworkListener::class.java)
        if (networkListener !is INetworkListenerV2) {
            promise.reject("0", "network client is not ready")
            ExcitingSdkMonitorUtils.monitorSDKCallbackError(
                "fetch data error, " +
                        "INetworkListener is not INetworkListenerV2"
            )
            return
        }
        var url = params.optString("url")
        val path = params.optString("path")
        if (url.isNullOrEmpty() && path.isNullOrEmpty()) {
            promise.reject("0", "url and path are empty")
            return
        }
        // A url that is not absolute http or https, including an empty one, is replaced by prefix
        // plus path. The path must start with a slash and is joined by plain concatenation.
        if (!isHttpUrl(url)) {
            if (!path.startsWith("/")) {
                promise.reject("0", "path is not start with /")
                return
            }
            val apiUrlPrefix = networkListener.getFetchApiUrlPrefix()
            if (!isHttpUrl(apiUrlPrefix)) {
                promise.reject("0", "not support only path now")
                return
            }
            url = apiUrlPrefix + path
            ExcitingSdkMonitorUtils.monitorSDKCallbackError(
                "get INetworkListenerV2.fetchApiUrlPrefix() error, " +
                        "apiUrlPrefix=$apiUrlPrefix"
            )
        }
        val headerParams = params.optJSONObject("header")
        // Header values are flattened to strings, and no header object means null headers.
        val headers = if (headerParams != null) {
            toStringStringMap(headerParams)
        } else {
            null
        }
        val callback = FetchNetworkCallback(params, promise)
        val bodyParams = params.optJSONObject("params")
        val method = params.optString("method")
        // Method names are matched exactly, so lower-case "get" or "post" is rejected as unknown.
        when (method) {
            "GET" -> {
                val uri = Uri.parse(url)
                val builder = uri.buildUpon()
                // Body params become query parameters appended after any already in the url, each
                // value in its string form.
                bodyParams?.also {
                    for (key in it.keys()) {
                        builder.appendQueryParameter(key, it.optString(key))
                    }
                }
                networkListener.requestGet(builder.build().toString(), headers, callback)
            }
            "POST" -> {
                // Only these two spellings of the header are checked. The value must equal
                // application/json ignoring case, so one with a charset suffix takes the form
                // route.
                val contentType =
                    headers?.get("Content-Type") ?: headers?.get("content-type")
                if ("application/json".equals(contentType, true)) {
                    networkListener.requestPostJson(url, bodyParams, headers, callback)
                } else {
                    networkListener.requestPostForm(
                        url,
                        bodyParams?.let { toStringStringMap(bodyParams) },
                        headers,
                        callback
                    )
                }
            }
            else -> {
                promise.reject("0", "unknown method")
            }
        }
    }

    /**
     * Case-insensitive scheme check: Locale.US keeps lowercasing independent of the device
     * language, and null gives false.
     */
    private fun isHttpUrl(apiUrlPrefix: String?): Boolean {
        return apiUrlPrefix?.lowercase(Locale.US)?.run {
            startsWith("http://") || startsWith("https://")
        } ?: false
    }

    /**
     * optString turns nested objects and numbers into their text, so every value reaches the
     * network layer as a string.
     */
    private fun toStringStringMap(jsonObject: JSONObject): Map<String, String> {
        val result = mutableMapOf<String, String>()
        for (key in jsonObject.keys()) {
            result[key] = jsonObject.optString(key)
        }
        return result
    }

    override val monitorJsbErrorCode: Int
        get() = 17
}
