package com.bytedance.awemeopen.apps.framework.series

import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.utils.RetrofitUtils
import com.evsaria.android.network.LocalApiTestSupport
import localapi.LocalApiServer

/** The SDK's content host (its placeholder base URL) answered by a fresh local API server, through a TTNet interceptor. */
object SdkContentHost {
    private var base = ""
    private val toLocalServer = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(request.url.replace("https://content-api.example", base)).build())
    }

    fun start(): LocalApiServer {
        val server = LocalApiTestSupport.freshServer()
        base = server.baseUrl().trimEnd('/')
        RetrofitUtils.removeInterceptor(toLocalServer)
        RetrofitUtils.addInterceptor(toLocalServer)
        return server
    }

    fun stop() {
        RetrofitUtils.removeInterceptor(toLocalServer)
    }
}
