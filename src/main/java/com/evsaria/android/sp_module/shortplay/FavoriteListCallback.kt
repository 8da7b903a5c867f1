/*
 * After init succeeds, passes params with the b_2.e() value to c.a and turns each outcome into a
 * ModelResult for the caller; an init failure becomes a network error.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

class FavoriteListCallback(
    private val params: Map<String, String>,
    private val callback: ResultCallback<JSONObject>
) : SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(com.bytedance.sdk.djx.core.a.b_2.e(), params, object : c<a<JSONObject>> {
            override fun a(data: a<JSONObject>) {
                // Unlike FavoriteCallback, the success result also carries data.h().
                callback.onResult(ModelResult.getSuccess(data.h(), "", data.d()))
            }

            override fun a(code: Int, msg: String?, data: a<JSONObject>?) {
                callback.onResult(ModelResult.getError<JSONObject>(code, msg, null))
            }

        })
    }

    override fun onFailure(message: String) {
        callback.onResult(ModelResult.getNetworkError<JSONObject>())
    }

}
