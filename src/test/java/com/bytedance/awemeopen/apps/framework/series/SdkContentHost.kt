package com.bytedance.awemeopen.apps.framework.series

import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.utils.RetrofitUtils
import com.evsaria.android.network.LocalApiTestSupport
import org.junit.rules.ExternalResource

/** The SDK's content host (its placeholder base URL) answered by a fresh local API server, through a TTNet interceptor. */
class SdkContentHost : ExternalResource() {
    private var base = ""
    private val toLocalServer = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(request.url.replace("https://content-api.example", base)).build())
    }

    override fun before() {
        base = LocalApiTestSupport.freshServer().baseUrl().trimEnd('/')
        RetrofitUtils.addInterceptor(toLocalServer)
    }

    override fun after() {
        RetrofitUtils.removeInterceptor(toLocalServer)
    }
}
