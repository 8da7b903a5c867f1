/*
 * Fetches a JSON document with an HTTP GET for the video engine's network client and returns it
 * through the engine's completion listener. startTask passes the url, headers and listener to an
 * HttpFetchTask on a shared executor, so the caller returns at once and the listener is called
 * later from the executor. The task turns the header map into HttpHeader objects, runs the GET,
 * parses the body, and converts any failure into an engine Error.
 */
package com.evsaria.android.ttvideoplayer

import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.model.HttpException
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error
import java.util.LinkedList
import org.json.JSONObject

class HttpNetClient : TTVNetClient() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun startTask(url: String?,
                           headers: MutableMap<String, String>?,
                           listener: CompletionListener?) {
        // When the proxy reports the call as handled, nothing is scheduled and this client never
        // calls the listener.
        if (PatchProxy.proxy(arrayOf(url, headers, listener), this, changeQuickRedirect, false, 28699).isSupported) {
            return
        }
        TTExecutors.getNormalExecutor().execute(HttpFetchTask(headers, url, listener))
    }

    override fun cancel() {

    }

    private class HttpFetchTask(
        val headers: MutableMap<String, String>?,
        val url: String?,
        val listener: CompletionListener?
    ) : Runnable {

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28698).isSupported) {
                return
            }
            // errCode stays -1 for failures before or during the request. Only a body that fails
            // to parse as JSON sets it to -9994, and an HttpException uses its own status code
            // instead.
            var err: Exception? = null
            var result: JSONObject ?= null
            var errCode = -1
            try {
                val headers = LinkedList<HttpHeader>()
                // A null or empty header map sends the request with no extra headers.
                if (this.headers != null && !this.headers.isEmpty()) {
                    for ((name, value) in this.headers!!) {
                        headers.add(HttpHeader(name, value))
                    }
                }
                val httpResponse = HttpService.with(url)
                    .headers(headers)
                    .doGet()
                try {
                    result = JSONObject(httpResponse)
                } catch (e: Exception) {
                    e.printStackTrace()
                    err = e
                    errCode = -9994
                }
            } catch (e: Exception) {
                err = e
            }
            if (err == null) {
                if (result != null) {
                    listener?.onCompletion(result, null)
                } else {
                    listener?.onCompletion(result, Error("", errCode, "null json"))
                }
            } else {
                // On every failure path result is still null, so a non-null listener gets a null
                // object together with the Error.
                if (err is HttpException) {
                    listener?.onCompletion(
                        result,
                        Error("", err.statusCode, err.toString())
                    )
                } else {
                    listener?.onCompletion(
                        result,
                        Error("", errCode, err.toString())
                    )
                }
            }
        }
    }
}
