package com.bytedance.awemeopen.apps.framework

import com.bytedance.awemeopen.user.serviceapi.AoAccessTokenResult
import com.bytedance.awemeopen.user.serviceapi.AoLoginBaseService
import com.bytedance.awemeopen.user.serviceapi.LoginListener
import com.bytedance.awemeopen.user.serviceapi.LoginObserver
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.utils.RetrofitUtils
import com.evsaria.android.network.LocalApiTestSupport
import localapi.LocalApiServer
import org.robolectric.RuntimeEnvironment

/** The SDK's requests to its content host reach the local API server (a TTNet interceptor puts its address in). */
object AosLocalApi {
    private var interceptor: Interceptor? = null

    /** A server with the app pointed at it and signed in as user 1001 (the SDK's requests carry his session). */
    fun start(): LocalApiServer {
        val server = LocalApiTestSupport.start(RuntimeEnvironment.getApplication())
        LocalApiTestSupport.signIn()
        interceptor?.let { RetrofitUtils.removeInterceptor(it) }
        val base = server.baseUrl().trimEnd('/')
        interceptor = Interceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().url(request.url.replace("https://content-api.example", base)).build())
        }.also { RetrofitUtils.addInterceptor(it) }
        return server
    }
}

/** The host's sign-in as a test app provides it: the seed's user 1001 is signed in. */
@BdpServiceImpl(services = [AoLoginBaseService::class])
class TestLoginService : AoLoginBaseService {
    override val accessTokenResult = AoAccessTokenResult("token-1001", "1001", "Mira Local", "douyin", 0)
    override fun addLoginListener(listener: LoginListener) {}
    override fun addLoginObserver(observer: LoginObserver) {}
}
