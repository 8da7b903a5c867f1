// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.base.ability.ResourceRequestSender): sends a card's resource
// request over OkHttp on a worker thread and hands the response (status, headers, body stream) to the callback; a
// failed connection answers status 0 with no stream.
package com.bytedance.sdk.bdlynx.base.ability

import android.content.Context
import com.bytedance.bdp.base.network.http.model.NetworkRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ResourceRequestSender {
    class Response(
        val statusCode: Int,
        val headers: Map<String, String>,
        val inputStream: InputStream?
    ) {
        val isSuccess: Boolean get() = statusCode in 200..299
    }

    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun send(
        context: Context?,
        request: NetworkRequest,
        headers: Map<String, String>?,
        body: ByteArray?,
        ability: AbilityConfig?,
        callback: (Response) -> Unit
    ) {
        executor.execute { callback(execute(request, headers, body, ability ?: AbilityConfig())) }
    }

    private fun execute(request: NetworkRequest, headers: Map<String, String>?, body: ByteArray?, ability: AbilityConfig): Response {
        val url = request.url ?: return Response(0, emptyMap(), null)
        val method = (request.method ?: "GET").uppercase()
        return try {
            val client = OkHttpClient.Builder().callTimeout(ability.timeoutMillis, TimeUnit.MILLISECONDS).build()
            val builder = Request.Builder().url(url)
            headers?.forEach { (k, v) -> builder.addHeader(k, v) }
            val requestBody = if (method == "GET" || method == "HEAD") null else (body ?: ByteArray(0)).toRequestBody(null)
            builder.method(method, requestBody)
            client.newCall(builder.build()).execute().use { resp ->
                val bytes = resp.body?.bytes()
                Response(resp.code, resp.headers.names().associateWith { resp.header(it) ?: "" },
                    bytes?.let { ByteArrayInputStream(it) })
            }
        } catch (e: IOException) {
            Response(0, emptyMap(), null)
        } catch (e: IllegalArgumentException) {
            Response(0, emptyMap(), null)
        }
    }
}
