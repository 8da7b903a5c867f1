// Stand-in for the exciting-video SDK's fetch answer (com.ss.android.excitingvideo.dynamicad.bridge.FetchNetworkCallback):
// settles a template's fetch promise with the host network's answer.
package com.ss.android.excitingvideo.dynamicad.bridge

import com.ss.android.ad.lynx.api.IPromise
import com.ss.android.excitingvideo.INetworkListener
import com.ss.android.excitingvideo.model.Response
import org.json.JSONArray
import org.json.JSONObject

class FetchNetworkCallback(
    private val params: JSONObject,
    private val promise: IPromise
) : INetworkListener.NetworkCallback {

    override fun onResponse(response: Response?) {
        if (response == null) {
            promise.reject("0", "empty response")
            return
        }
        if (!response.isSuccessful) {
            promise.reject(
                response.httpCode.toString(),
                response.errorMessage ?: "request failed, errorCode=${response.errorCode}"
            )
            return
        }
        promise.resolve(result(response.httpCode, response.httpBody))
    }

    override fun onSuccess(response: String?) {
        promise.resolve(result(200, response))
    }

    override fun onFail(statusCode: Int, reason: String?) {
        promise.reject(statusCode.toString(), reason ?: "request failed")
    }

    private fun result(httpCode: Int, body: String?): JSONObject {
        val result = JSONObject()
        result.put("httpCode", httpCode)
        result.put("url", params.optString("url").ifEmpty { params.optString("path") })
        val text = body.orEmpty().trim()
        val parsed: Any = when {
            text.startsWith("{") -> runCatching { JSONObject(text) }.getOrDefault(text)
            text.startsWith("[") -> runCatching { JSONArray(text) }.getOrDefault(text)
            else -> text
        }
        result.put("response", parsed)
        return result
    }
}
