/*
 * Forwards a Lynx resource request's method, URL, headers and body through ResourceRequestSender,
 * then turns the asynchronous response into a LynxResResponse and reports it to the callback as
 * success or failure.
 */
package com.bytedance.sdk.bdlynx.res

import android.content.Context
import com.bytedance.bdp.base.network.http.model.NetworkRequest
import com.bytedance.sdk.bdlynx.base.ability.AbilityConfig
import com.bytedance.sdk.bdlynx.base.ability.ResourceRequestSender
import com.lynx.tasm.provider.LynxResCallback
import com.lynx.tasm.provider.LynxResRequest
import com.lynx.tasm.provider.LynxResResponse
import com.lynx.tasm.provider.ResProvider
import java.nio.charset.Charset

class LynxResProvider : ResProvider {
    private var ability: AbilityConfig? = null
    var context: Context? = null
        private set

    override fun request(requestParams: LynxResRequest, callback: LynxResCallback?) {
        val headers = requestParams.headers
        val uri = requestParams.url
        val method = requestParams.method
        val extraData = requestParams.extraData
        // The body is the extra data encoded as UTF-8 bytes, or null when there is none; the
        // response arrives in the trailing lambda.
        ResourceRequestSender.send(context, NetworkRequest(method, uri), headers, Charset.forName("UTF-8")?.let { extraData?.toByteArray(it) }, ability) { response ->
            val headers: Map<String, List<String>> = response.headers.map {
                it.key to listOf(it.value)
            }.toMap()

            // The lookup uses the exact key "Content-Type", so a header sent with other casing
            // leaves the mime type null.
            val type = headers.get("Content-Type")?.getOrNull(0)

            val lynxResResponse = LynxResResponse()
            lynxResResponse.statusCode = response.statusCode
            lynxResResponse.mimeType = type
            lynxResResponse.encoding = "UTF-8"
            lynxResResponse.responseHeaders = headers
            lynxResResponse.inputStream = response.inputStream
            if (response.isSuccess) {
                callback?.onSuccess(lynxResResponse)
            } else {
                callback?.onFailed(lynxResResponse)
            }
        }
    }

}
