/*
 * Turns a PrefetchResult into an x.request Result2. It copies the HTTP code, client code and
 * response type, records the caller's prefetch status, and converts the body to JSON. If
 * conversion throws, the error is logged and response stays unset, while the other fields are
 * kept.
 */
package com.bytedance.sdk.xbridge.cn.network

import android.util.Log
import com.bytedance.ies.bullet.prefetchv2.PrefetchResult
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.cn.utils.JsonUtils
import org.json.JSONObject

/**
 * Builds the x.request result model from a PrefetchResult.
 */
class RequestResultBuilder {

    companion object {

        @JvmStatic
        fun build(
            result: PrefetchResult,
            prefetchStatus: Number
        ): AbsXRequestMethod.Result2 {
            return createXModel(AbsXRequestMethod.Result2::class).apply {
                setHttpCode(result.httpCode)
                setClientCode(result.clientCode)
                setResponseType(result.responseType)
                setPrefetchStatus(prefetchStatus)
                // A null body is replaced with an empty JSONObject, so response becomes an empty
                // object instead of being left missing.
                kotlin.runCatching {
                    setResponse(
                        JsonUtils.convertJson(
                            result.body ?: JSONObject()
                        )
                    )
                }.onFailure {
                    Log.e(XRequestMethod.TAG, "parse response body failed", it)
                }
            }
        }
    }
}
