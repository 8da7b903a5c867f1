/*
 * Builds one TTNet retrofit call from a HostRequest and runs it synchronously, returning a
 * HostResponse. The constructor parses the URL, sets the timeouts and picks the API method by HTTP
 * verb and the response streaming flag. It keeps either the call or the error that stopped the
 * call being built. execute then runs the call, turning a failed build or any thrown Exception
 * into a HostResponse that carries the error instead of throwing. getMetric reads the response
 * kept by execute, so it gives real metrics only after execute has returned a response; cancel
 * acts on the same call.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet

import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.HostRequest
import com.bytedance.awemeopen.servicesapi.network.HostResponse
import com.bytedance.awemeopen.servicesapi.network.HttpClient2
import com.bytedance.awemeopen.servicesapi.network.ResponseBody2
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.h
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils

open class TtNetRequest(mAoRequest: HostRequest) : HttpClient2 {
    private val request: HostRequest = mAoRequest
    /**
     * Null when construction failed; execute then reports the stored error instead of running
     * anything.
     */
    private var call: Call<*>? = null
    /**
     * Set only by a successful call.execute, and read later by getMetric.
     */
    private var lastResponse: SsResponse<*>? = null
    private var error: Throwable? = null

    /**
     * Every failure while building the call is caught at the end and kept in error rather than
     * thrown from the constructor, including an unknown verb and a null API.
     */
    init {
        try {
            // An empty method defaults to GET. The verb is matched below exactly as given, so a
            // lowercase value such as "get" falls to the else branch and fails.
            val method = if (request.method.isNotEmpty()) {
                request.method
            } else {
                "GET"
            }
            val ttNetHeader: MutableList<com.bytedance.retrofit2.client.Header> =
                TTNetHelper.toHeaderList(request.headers).toMutableList()
            val addCommonParams = request.isAddHostCommonParams
            val queryParamaterMap: MutableMap<String, String> = HashMap()
            // Splits the URL into base URL and path and fills queryParamaterMap with its query
            // parameters, which every API method then receives separately from the path.
            val result = UrlUtils.parseUrl(request.url, queryParamaterMap)
            val baseUrl = result.first
            val path = result.second
            val requestContext = RequestContext()
            requestContext.timeout_connect = request.connectTimeOut
            requestContext.timeout_read = request.readTimeOut
            requestContext.timeout_write = request.writeTimeOut
            requestContext.force_handle_response = true
            // The service is created per base URL; a null result becomes a RuntimeException that
            // the catch below records.
            val api = createApi(baseUrl) ?: throw RuntimeException("generateTTNetApi Failed")

            // Only GET, PUT and POST have stream variants; every other verb ignores this flag.
            val isLargeResponse = request.isResponseStreaming

            val requestBody = request.requestBody
            // Body-taking verbs always get a non-null body, the empty one when the request has
            // none.
            val typedRequestBody =
                if (requestBody != null) RequestBodyAdapter(requestBody) else emptyRequestBody()
            call = when (method) {
                "OPTIONS" -> {
                    api.options(
                        Int.MAX_VALUE,
                        path,
                        queryParamaterMap,
                        ttNetHeader,
                        requestContext,
                        addCommonParams
                    )
                }

                "GET" -> {
                    if (isLargeResponse) {
                        api.getStream(Int.MAX_VALUE, path, queryParamaterMap, ttNetHeader, requestContext, addCommonParams)
                    } else {
                        api.get(Int.MAX_VALUE, path, queryParamaterMap, ttNetHeader, requestContext, addCommonParams)
                    }
                }

                "PUT" -> {
                    if (isLargeResponse) {
                        api.putStream(Int.MAX_VALUE, path, queryParamaterMap, typedRequestBody, ttNetHeader, requestContext, addCommonParams)
                    } else {
                        api.put(Int.MAX_VALUE, path, queryParamaterMap, typedRequestBody, ttNetHeader, requestContext, addCommonParams)
                    }
                }

                "HEAD" -> {
                    api.head(
                        Int.MAX_VALUE,
                        path,
                        queryParamaterMap,
                        ttNetHeader,
                        requestContext,
                        addCommonParams
                    )
                }

                "POST" -> {
                    if (isLargeResponse) {
                        api.postStream(Int.MAX_VALUE, path, queryParamaterMap, typedRequestBody, ttNetHeader, requestContext, addCommonParams)
                    } else {
                        api.post(Int.MAX_VALUE, path, queryParamaterMap, typedRequestBody, ttNetHeader, requestContext, addCommonParams)
                    }
                }

                "PATCH" -> {
                    api.patch(
                        Int.MAX_VALUE,
                        path,
                        queryParamaterMap,
                        typedRequestBody,
                        ttNetHeader,
                        requestContext,
                        addCommonParams
                    )
                }

                "TRACE" -> {
                    api.trace(
                        Int.MAX_VALUE,
                        path,
                        queryParamaterMap,
                        ttNetHeader,
                        requestContext,
                        addCommonParams
                    )
                }

                "CONNECT" -> {
                    api.connect(
                        Int.MAX_VALUE,
                        path,
                        queryParamaterMap,
                        ttNetHeader,
                        requestContext,
                        addCommonParams
                    )
                }

                "DELETE" -> {
                    // DELETE is sent with a body too, the empty one when the request has none.
                    api.delete(Int.MAX_VALUE, path, queryParamaterMap, typedRequestBody, ttNetHeader, requestContext, addCommonParams)
                }

                else -> {
                    // Unsupported verbs end here; call stays null, so execute returns status -1
                    // with this message.
                    throw RuntimeException("call need method")
                }
            }
        } catch (e: Throwable) {
            error = e
        }
    }

    override fun execute(): HostResponse {

        // A failed build yields code -1 and a message such as "class java.lang.RuntimeException:
        // call need method, -1", with the request URL, no body and the stored error.
        if (call == null) {
            val statusMessage = "${error?.javaClass}: ${error?.message}, -1"
            return HostResponse(
                -1,
                statusMessage,
                request.url,
                Headers.getHeaders(),
                null,
                error
            )
        }
        return try {
            // Blocks until the response arrives; the response is kept so getMetric can read its
            // extra info afterwards.
            val resp = call!!.execute()
            lastResponse = resp
            val headers = TTNetHelper.fromHeaderList(resp.headers())
            // A non-successful response still exposes its error body, so callers can read the
            // server's error payload along with the status code.
            val body = if (resp.isSuccessful()) {
                resp.body()
            } else {
                resp.errorBody()
            }

            // Only a TypedInput body is exposed. Its stream is handed to ResponseBody2 unread and
            // is not closed here, so reading and closing it is left to the caller.
            val responseBody: ResponseBody2? = if (body is TypedInput) {
                val mimeType = body.mimeType()
                val length = body.length()
                val inputStream = body.`in`()
                ResponseBody2(
                    mimeType,
                    length,
                    inputStream
                )
            } else {
                null
            }

            // Status, reason and URL come from the raw response rather than from the request.
            HostResponse(
                resp.code(),
                resp.raw().reason,
                resp.raw().url,
                headers,
                responseBody,
                null
            )
        } catch (hre: HttpResponseException) {
            // HTTP errors thrown as exceptions keep their own status code; for example, a 404
            // gives code 404 and a message ending in ", 404".
            val statusMessage = "${hre.javaClass}: ${hre.message}, ${hre.statusCode}"
            HostResponse(
                hre.statusCode,
                statusMessage,
                request.url,
                Headers.getHeaders(),
                null,
                hre
            )
        } catch (cre: CronetIOException) {
            // Cronet I/O failures likewise use the exception's statusCode as the response code.
            val statusMessage = "${cre.javaClass}: ${cre.message}, ${cre.statusCode}"
            HostResponse(
                cre.statusCode,
                statusMessage,
                request.url,
                Headers.getHeaders(),
                null,
                cre
            )
        } catch (e: Exception) {
            // Any other Exception maps to code -1. Throwables that are not Exceptions, such as
            // Errors, are not caught and reach the caller.
            val statusMessage = "${e.javaClass}: ${e.message}, -1"
            HostResponse(
                -1,
                statusMessage,
                request.url,
                Headers.getHeaders(),
                null,
                e
            )
        }
    }

    override fun getMetric(): AoNetworkMetric {
        // The local copy gives the smart casts below a stable value, which the mutable property
        // cannot.
        val call = call
        // When the call is an h, doCollect runs before the metrics are read.
        if (call is h) {
            call.doCollect()
        }
        // This is null until execute has stored a response. Without BaseHttpRequestInfo extra
        // info, an empty default metric is returned.
        val extraInfo = lastResponse?.raw()?.extraInfo
        if (extraInfo is BaseHttpRequestInfo<*>) {
            // The request's own metrics are passed along and are null when there is no call.
            return TTNetHelper.buildNetworkMetric(extraInfo, call?.request()?.metrics)
        }
        return AoNetworkMetric()
    }

    /**
     * Open so a subclass can supply the API; returning null makes construction fail with
     * "generateTTNetApi Failed".
     */
    open fun createApi(baseUrl: String): AoTTNetRetrofitApi? {
        return RetrofitUtils.createSsService(baseUrl, AoTTNetRetrofitApi::class.java)
    }

    override fun cancel() {
        // Does nothing when construction failed and no call exists.
        call?.cancel()
    }

    /**
     * A TypedByteArray with a null mime type and zero bytes is sent when the request has no body.
     */
    private fun emptyRequestBody(): TypedOutput {
        return TypedByteArray(null, byteArrayOf())
    }

}
