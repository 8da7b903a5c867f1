/*
 * Runs a search after init and reports a ModelResult like the other list callbacks, but first
 * parses the response with c.a and passes the parsed d() to b.d().a.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.core.business.budrama.b
import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

class SearchListCallback(
    private val params: Map<String, String>,
    private val callback: ResultCallback<JSONObject>
) : SimpleCallback {
    override fun onSuccess() {
        com.bytedance.sdk.djx.core.a.c.c.a(com.bytedance.sdk.djx.core.a.b_2.j(), params, object : c<a<JSONObject>> {
            override fun a(data: a<JSONObject>) {
                // Parsing and the b.d().a call come before onResult, yet the caller still receives
                // the raw JSON from data.d(), not the parsed object.
                val dramaRsp =  com.bytedance.sdk.djx.core.a.c.c.a(data.d())
                b.d().a(dramaRsp.d())
                callback.onResult(ModelResult.getSuccess<JSONObject>(data.h(), "", data.d()))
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
