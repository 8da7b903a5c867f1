/*
 * For requests whose URL contains the API host, removes every existing User-Agent header and adds
 * the one from UserAgentHelper, so a single User-Agent is sent. All other requests pass through
 * unchanged, and a shared instance is exposed for registration.
 */
package com.bytedance.sdk.djx.net.interceptors

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.sdk.djx.net.ApiConstants
import com.bytedance.sdk.djx.net.UserAgentHelper

public class UserAgentInterceptor : Interceptor {
    companion object {
        @JvmStatic
        val instance: UserAgentInterceptor = UserAgentInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        var request = chain.request()
        // A null URL takes the pass-through path.
        if (request.url?.contains(ApiConstants.getHost()) == true) {
            request = request.newBuilder().apply {
                val headers = ArrayList<Header>()
                headers.addAll(request.headers)
                headers.removeAll{
                    it.name == "User-Agent"
                }
                headers.add(Header("User-Agent", UserAgentHelper.getUserAgent()))
                headers(headers)
            }.build()

            return chain.proceed(request)
        }

        return chain.proceed(chain.request())
    }

}
