/*
 * After init succeeds, passes isDialog to c.a and wraps the returned JSON in a ModelResult with
 * code 0.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

class RequestCategoryCallback(
    private val isDialog: Boolean,
    private val callback: ResultCallback<JSONObject>
) :
    SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(isDialog, object : c<a<JSONObject>> {
            override fun a(data: a<JSONObject>) {
                callback.onResult(ModelResult(0, "",data.d()))
            }

            override fun a(code: Int, msg: String?, data: a<JSONObject>?) {
                // Every error, whatever its code or msg, is reported as a network error, the same
                // result an init failure gives.
                callback.onResult(ModelResult.getNetworkError<JSONObject>())
            }

        })
    }

    override fun onFailure(message: String) {
        callback.onResult(ModelResult.getNetworkError<JSONObject>())
    }

}
