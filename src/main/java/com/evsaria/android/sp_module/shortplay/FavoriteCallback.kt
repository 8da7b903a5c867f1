/*
 * Runs a favorite request after init succeeds and always reports a ModelResult to the caller:
 * success data, the error code and message, or a network error when init fails.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

class FavoriteCallback(
    private val params: Map<String, String>,
    private val callback: ResultCallback<JSONObject>
) :
    SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(com.bytedance.sdk.djx.core.a.b_2.f(), params, object : c<a<JSONObject>> {
            override fun a(data: a<JSONObject>) {
                // The local update below runs only when q.b.a() returns true and the result is a
                // success with both shortplay_id and state present. A state of "1" passes true and
                // any other value passes false, and a non-numeric id makes toLong throw.
                if (com.bytedance.sdk.djx.core.business.budrama.detail.q.b.a()) {
                    val result = ModelResult.getSuccess("", data.d())
                    if (result.isSuccess) {
                        val id = params["shortplay_id"]
                        if (id != null) {
                            val state = params["state"]
                            if (state != null) {
                                com.bytedance.sdk.djx.core.business.budrama.detail.q.b.a(id.toLong(), state == "1")
                            }
                        }
                    }
                }
                // The caller gets a fresh result built from the same data, whether or not the
                // local update ran.
                val modelResult: ModelResult<JSONObject> = ModelResult.getSuccess("", data.d())
                callback.onResult(modelResult)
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
