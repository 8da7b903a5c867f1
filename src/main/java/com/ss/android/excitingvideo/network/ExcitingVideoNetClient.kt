/*
 * Gives the video engine's network client a path through the host's INetworkListener. startTask
 * sends a GET and calls the engine's completion listener once, either with the parsed JSON body
 * and no error, or with no body and an Error in this class's domain. The error code is -1 for no
 * network or an empty url, the server's code for a failed response, and -2 for a body that is not
 * JSON.
 */
package com.ss.android.excitingvideo.network

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.INetworkListener
import com.ss.android.excitingvideo.model.Response
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error
import org.json.JSONObject

/** The player's play-info fetches, sent through the host's INetworkListener like the SDK's own requests. */
class ExcitingVideoNetClient : TTVNetClient() {
    override fun startTask(url: String?, headers: MutableMap<String, String>?, listener: CompletionListener?) {
        val network = ServiceLocator.get(INetworkListener::class.java)
        // The headers argument is not passed to requestGet; only the url is sent.
        if (network == null || url.isNullOrEmpty()) {
            listener?.onCompletion(null, Error(ERROR_DOMAIN, -1, "no network"))
            return
        }
        network.requestGet(url, object : INetworkListener.NetworkCallback {
            override fun onResponse(response: Response?) {
                if (response == null || !response.isSuccessful) {
                    // A null response reports code -1 and a null message; otherwise the server's
                    // code and message are reported.
                    listener?.onCompletion(null, Error(ERROR_DOMAIN, response?.errorCode ?: -1, response?.errorMessage))
                } else {
                    // Resolves to this callback object's onSuccess, so both success paths share
                    // the JSON parsing below.
                    onSuccess(response.httpBody)
                }
            }

            override fun onSuccess(response: String?) {
                val json = try {
                    // A null body is parsed as an empty string, which fails and falls into the
                    // "bad body" error.
                    JSONObject(response ?: "")
                } catch (e: Exception) {
                    null
                }
                // Exactly one of json and the error is non-null in each call.
                listener?.onCompletion(json, if (json == null) Error(ERROR_DOMAIN, -2, "bad body") else null)
            }

            override fun onFail(statusCode: Int, reason: String?) {
                listener?.onCompletion(null, Error(ERROR_DOMAIN, statusCode, reason))
            }
        })
    }

    companion object {
        private const val ERROR_DOMAIN = "exciting_video_net"
    }
}
