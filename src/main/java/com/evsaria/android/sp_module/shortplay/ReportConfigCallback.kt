/*
 * Listener passed straight to g.a, not a SimpleCallback, that turns each outcome into a
 * ModelResult. With a null callback, both kinds of result are built and then dropped.
 */
package com.evsaria.android.sp_module.shortplay

import com.bytedance.sdk.djx.net.callback.a
import com.bytedance.sdk.djx.net.callback.c
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import org.json.JSONObject

class ReportConfigCallback(private val callback: ResultCallback<JSONObject>?) :
    c<a<JSONObject>> {
    override fun a(data: a<JSONObject>) {
        // The success result carries only data.d().
        val result = ModelResult.getSuccess("", data.d())
        callback?.onResult(result)
    }

    override fun a(code: Int, msg: String?, data: a<JSONObject>?) {
        val result = ModelResult.getError<JSONObject>(code, msg, null)
        callback?.onResult(result)
    }

}
