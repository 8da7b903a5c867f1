/*
 * Implements INetworkDepend by turning a request object of type c into a TTNet Retrofit call and
 * wrapping the outcome in a response object. Both request methods follow the same path:
 * parseRequestUrl splits the URL into host, relative path and query map, buildHeaders and
 * buildRequestContext derive headers and timeouts, and then the HTTP method picks which
 * IBaseRuntimeTTNetApi call to create. The call is executed synchronously, so the calling thread
 * blocks until it finishes. HTTP and Cronet errors are folded into the returned response, while
 * any other failure is logged and turns into a null result. StreamResponse keeps the open stream
 * and a weak reference to its call so that d() can release both later.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.ies.android.base.runtime.depend.INetworkDepend
import com.bytedance.ies.android.base.runtime.network.RequestMethod
import com.bytedance.ies.android.base.runtime.network.a
import com.bytedance.ies.android.base.runtime.network.b
import com.bytedance.ies.android.base.runtime.network.c
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.MultipartTypedOutput
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedFile
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.retrofit2.mime.TypedString
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

class NetworkDependImpl : INetworkDepend {

    /**
     * Builds the headers in a fixed order: every entry of a() first, then Content-Encoding from
     * e(), then Content-Type from f(). A null source adds nothing, and duplicate names are not
     * merged, so a Content-Type entry in a() is sent alongside the one from f().
     */
    private fun buildHeaders(request: c): List<Header> {
        val headers = mutableListOf<Header>()
        request.a()?.forEach {
            headers.add(Header(it.key, it.value))
        }
        request.e()?.let {
            headers.add(Header("Content-Encoding", it))
        }
        request.f()?.let {
            headers.add(Header("Content-Type", it))
        }
        return headers
    }

    /**
     * A multipart body is built only when j() is non-null and non-empty. In that case the fields
     * from c() are added as string parts first, then each entry of j() is added as a file part.
     * Otherwise the method falls back to a raw byte body from d(), typed by f(), and returns null
     * if d() is also null.
     */
    private fun buildRequestBody(request: c): TypedOutput? {
        request.j()?.apply {
            // return@apply leaves only the apply block, so an empty j() map still reaches the
            // byte-array fallback below instead of producing an empty multipart body.
            if (isEmpty()) return@apply
            return MultipartTypedOutput().also {
                request.c()?.forEach { part ->
                    it.addPart(part.key, TypedString(part.value))
                }
                forEach { part ->
                    it.addPart(part.key, TypedFile(null, part.value))
                }
            }
        }
        return request.d()?.let {
            TypedByteArray(request.f(), it)
        }
    }

    /**
     * Each request gets a fresh RequestContext carrying the three timeout values from g(), h() and
     * i().
     */
    private fun buildRequestContext(request: c): RequestContext {
        return RequestContext().also {
            it.timeout_connect = request.g()
            it.timeout_read = request.h()
            it.timeout_write = request.i()
        }
    }

    /**
     * Any IOException thrown while parsing reaches the caller, where the outer catch in both
     * request methods logs it and returns null.
     */
    @Throws(IOException::class)
    private fun parseRequestUrl(request: c): Triple<String, String, LinkedHashMap<String, String>> {
        // parseUrl fills this map with the query pairs. Because it is a LinkedHashMap, the
        // original query order is kept when the params are passed back to the API.
        val params = linkedMapOf<String, String>()
        val url = UrlBuilder(request.k()).build()
        val urlPair = UrlUtils.parseUrl(url, params)
        return Triple(urlPair.first, urlPair.second, params)
    }

    override fun requestForString(method: RequestMethod, request: c): b? {
        try {
            val (host, url, params) = parseRequestUrl(request)
            val headers = buildHeaders(request)
            val requestContext = buildRequestContext(request)

            // A service is created for each request, bound to the parsed host. If it comes back
            // null, every branch below yields a null call, which is logged and returns null.
            val api = RetrofitUtils.createSsService(host, IBaseRuntimeTTNetApi::class.java)
            // Only POST, GET and HEAD produce a call here, and any other method falls to null.
            val call: Call<String>? = when (method) {
                RequestMethod.POST -> {
                    val body = buildRequestBody(request)
                    // Without a usable body the request is sent with the form fields instead
                    body?.let {
                        api?.doPostForString(
                            request.b(),
                            -1,
                            url,
                            params,
                            headers,
                            it,
                            requestContext
                        )
                    } ?: run {
                        api?.doPostForString(
                            request.b(),
                            -1,
                            url,
                            params,
                            headers,
                            request.c(),
                            requestContext
                        )
                    }
                }
                RequestMethod.GET ->
                    api?.doGetForString(
                        request.b(),
                        -1,
                        url,
                        params,
                        headers,
                        requestContext
                    )
                RequestMethod.HEAD ->
                    api?.doHead(request.b(), -1, url, params, headers, requestContext)
                else -> null
            }

            // If execute returns a null response, the result still has status 0, a null body and
            // empty headers.
            if (call != null) {
                val responseHeaders = linkedMapOf<String, String>()
                var statusCode: Int = 0
                var body: String? = null
                var errorMessage: String = ""
                var exception: Throwable? = null

                try {
                    val response = call.execute()
                    if (response != null) {
                        statusCode = response.code()
                        // The safe cast means a body that is not a String becomes null instead of
                        // throwing.
                        body = response.body() as? String
                        response.headers()?.forEach {
                            // When a header name repeats, the last value wins, and a null value is
                            // stored as an empty string.
                            responseHeaders[it.name] = it.value ?: ""
                        }
                    }
                } catch (e: HttpResponseException) {
                    // HTTP and Cronet failures are returned as data carrying the exception's
                    // status code. Any other exception from execute escapes to the outer catch,
                    // which returns null.
                    errorMessage = "${e.javaClass}:${e.message},${e.statusCode}"
                    exception = e
                    statusCode = e.statusCode
                } catch (e: CronetIOException) {
                    errorMessage = "${e.javaClass}:${e.message},-1"
                    exception = e
                    statusCode = e.statusCode
                }

                return StringResponse(
                    headerMap = responseHeaders,
                    code = statusCode,
                    body = body,
                    errorMessage = errorMessage,
                    exception = exception
                )
            } else {
                Logger.d("RifleNetworkDependImpl", "call is null")
            }
        } catch (t: Throwable) {
            // Catches everything, including URL parsing and service creation failures, so callers
            // never see an exception from this method.
            Logger.e("RifleNetworkDependImpl", "request failed", t)
        }
        return null
    }

    override fun requestForStream(method: RequestMethod, request: c): a? {
        try {
            val (host, url, params) = parseRequestUrl(request)
            val headers = buildHeaders(request)
            val requestContext = buildRequestContext(request)

            val api = RetrofitUtils.createSsService(host, IBaseRuntimeTTNetApi::class.java)
            // The stream variant supports POST, GET and DOWNLOAD; HEAD has no branch here and
            // yields null.
            val call: Call<*>? = when (method) {
                RequestMethod.POST -> {
                    val body = buildRequestBody(request)
                    // Without a usable body the request is sent with the form fields instead
                    body?.let {
                        api?.doPostForStream(
                            request.b(),
                            -1,
                            url,
                            params,
                            headers,
                            it,
                            requestContext
                        )
                    } ?: run {
                        api?.doPostForStream(
                            request.b(),
                            -1,
                            url,
                            params,
                            headers,
                            request.c(),
                            requestContext
                        )
                    }
                }
                RequestMethod.GET ->
                    api?.doGetForStream(
                        request.b(),
                        -1,
                        url,
                        params,
                        headers,
                        requestContext
                    )
                RequestMethod.DOWNLOAD ->
                    api?.downloadFile(
                        request.b(),
                        -1,
                        url,
                        params,
                        headers,
                        requestContext
                    )
                else -> null
            }

            if (call != null) {
                val responseCall = call as Call<TypedInput>
                // The weak reference lets StreamResponse cancel the call later without keeping the
                // call object alive on its own.
                val callReference = WeakReference<Call<*>>(responseCall)
                val responseHeaders = linkedMapOf<String, String>()
                var statusCode: Int = 0
                var stream: InputStream? = null
                var errorMessage: String = ""
                var exception: Throwable? = null

                try {
                    val response = responseCall.execute()
                    if (response != null) {
                        statusCode = response.code()
                        // The stream is left open here; it stays open until the caller invokes d()
                        // on the returned StreamResponse.
                        stream = response.body()?.`in`()
                        response.headers()?.forEach {
                            responseHeaders[it.name] = it.value ?: ""
                        }
                    }
                } catch (e: HttpResponseException) {
                    errorMessage =  "${e.javaClass}:${e.message},${e.statusCode}"
                    exception = e
                    statusCode = e.statusCode
                } catch (e: CronetIOException) {
                    errorMessage = "${e.javaClass}:${e.message},-1"
                    exception = e
                    statusCode = e.statusCode
                }

                // As with the string variant, a response is returned even after a caught HTTP or
                // Cronet error, in which case the stream is null.
                return StreamResponse(
                    headerMap = responseHeaders,
                    code = statusCode,
                    stream = stream,
                    errorMessage = errorMessage,
                    exception = exception,
                    callReference = callReference
                )
            } else {
                Logger.d("RifleNetworkDependImpl", "call is null")
            }
        } catch (t: Throwable) {
            Logger.e("RifleNetworkDependImpl", "request failed", t)
        }
        return null
    }

    /**
     * Holds the fields collected in requestForString and returns them through the overrides
     * inherited from b.
     */
    class StringResponse(
        private val headerMap: LinkedHashMap<String, String>,
        private val code: Int,
        private val body: String?,
        private val errorMessage: String,
        private val exception: Throwable?
    ) : b() {
        override fun b(): LinkedHashMap<String, String> = headerMap

        override fun c(): Int = code

        override fun a(): String? = body

        override fun d(): String? = errorMessage

        override fun e(): Throwable? = exception
    }

    /**
     * Carries the open response stream together with the call that produced it, so both can be
     * released through d().
     */
    class StreamResponse(
        private val headerMap: LinkedHashMap<String, String>,
        private val code: Int,
        private val stream: InputStream?,
        private val errorMessage: String,
        private val exception: Throwable?,
        private val callReference: WeakReference<Call<*>>
    ) : a() {

        override fun b(): LinkedHashMap<String, String> = headerMap

        override fun c(): Int = code

        override fun a(): InputStream? = stream

        /**
         * Closes the stream first and then cancels the call, if it is still reachable and not
         * already canceled. Each step has its own try, so a failed close still lets the cancel
         * run.
         */
        override fun d() {
            try {
                stream?.close()
            } catch (t: Throwable) {
                Logger.e("RifleNetworkDependImpl", "close inputStream failed", t)
            }

            try {
                callReference.get()?.apply {
                    if (!this.isCanceled) {
                        this.cancel()
                    }
                }
            } catch (t: Throwable) {
                Logger.e("RifleNetworkDependImpl", "close call failed", t)
            }
        }
    }
}
