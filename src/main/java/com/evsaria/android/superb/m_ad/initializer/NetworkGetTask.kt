/*
 * Runs one GET for the ad SDK and turns the result into a Response for the callback, which is
 * called once per run. A request or parse failure becomes an error message, and a nonzero JSON
 * code becomes that error code with the server's message. Code 0 becomes an HTTP 200 response
 * carrying the raw body and the log id header as the request id.
 */
package com.evsaria.android.superb.m_ad.initializer

import com.ss.android.excitingvideo.INetworkListener
import com.ss.android.excitingvideo.model.Response
import com.ss.android.socialbase.basenetwork.HttpService
import org.json.JSONObject

class NetworkGetTask (
    val url: String?,
    private val callback: INetworkListener.NetworkCallback
) : Runnable {

    override fun run() {
        val request = HttpService.with(url).needAddCommonParams(true)
        val body: String?
        val json: JSONObject
        val realCode: Int
        // A failed GET, a body that is not JSON, or one that lacks "code", is reported as an error.
        try {
            body = request.doGet()
            json = JSONObject(body)
            realCode = json.getInt("code") // 数据中的真实code, 非0即为错误
        } catch (e: Exception) {
            callback.onResponse(Response.Builder()
                .errorMessage(e.toString())
                .build())
            return
        }

        // For example, a body {"code": 1002, "message": "busy"} gives errorCode 1002 with message
        // "busy". A missing message gives an empty string.
        if (realCode != 0) {
            callback.onResponse(Response.Builder()
                .errorCode(realCode)
                .errorMessage(json.optString("message"))
                .build())
        } else {
            callback.onResponse(Response.Builder()
                .httpCode(200)
                .httpBody(body)
                .requestId(request.headerGroup.getFirstHeader("x-tt-logid")?.toString() ?: "") // 服务端日志查看
                .build())
        }
    }
}
