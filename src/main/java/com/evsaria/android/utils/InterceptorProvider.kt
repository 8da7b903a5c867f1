package com.evsaria.android.utils

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.common.applog.AppLog

/**
 * The app's common Retrofit interceptor: requests that ask for the common params get the device's
 * (AppLog.addCommonParams) before they go out.
 */
object InterceptorProvider {
    private val commonParams = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
            val request = chain.request()
            if (request != null && request.isAddCommonParams && request.url != null) {
                val url = AppLog.addCommonParams(request.url, true)
                if (url != request.url) {
                    return chain.proceed(request.newBuilder().url(url).build())
                }
            }
            return chain.proceed(request)
        }
    }

    @JvmStatic
    fun getInterceptor(): Interceptor = commonParams
}
