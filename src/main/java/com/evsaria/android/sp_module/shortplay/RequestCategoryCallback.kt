package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

/**
 * Fetches categories once init succeeds.
 */
class RequestCategoryCallback(
    private val isDialog: Boolean,
    private val callback: ResultCallback<JSONObject>
) :
    SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(isDialog, object : c<a<JSONObject>> {
            override fun a(data: a<JSONObject>) {
                // Success is built directly with code 0.
                val result = ModelResult(0, "",data.d())
                callback.onResult(result)
            }

            override fun a(code: Int, msg: String?, data: a<JSONObject>?) {
                // Server errors are reported as a network error, so their code and message do not
                // reach the caller.
                val result = ModelResult.getNetworkError<JSONObject>()
                callback.onResult(result)
            }

        })
    }

    override fun onFailure(message: String) {
        val result = ModelResult.getNetworkError<JSONObject>()
        callback.onResult(result)
    }

}
