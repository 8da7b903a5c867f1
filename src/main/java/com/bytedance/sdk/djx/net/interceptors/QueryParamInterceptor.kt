/*
 * Adds site_id and user_id query parameters to the URL of every request that reaches it, with no
 * host check. Empty strings stand in when CoreConfig.siteId or the stored user config is null. The
 * rebuilt request then goes on down the chain, and a single shared instance is exposed for
 * registration.
 */
package com.bytedance.sdk.djx.net.interceptors

import android.net.Uri
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.sdk.djx.core.CoreConfig
import com.evsaria.android.sp_module.shortplay.user.UserConfigStore

public class QueryParamInterceptor : Interceptor {

    companion object {
        @JvmStatic
        val instance: QueryParamInterceptor = QueryParamInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        var request = chain.request()

        // 当前的URL
        val url = Uri.parse(request.url)
        val urlBuilder = url.buildUpon()
        // 添加 site_id
        urlBuilder.appendQueryParameter("site_id", CoreConfig.siteId ?: "")
        // 添加 user_id
        urlBuilder.appendQueryParameter("user_id", UserConfigStore.getConfig()?.userId ?: "")
        // 设置更新之后的URL
        val uri = urlBuilder.build()
        val reqBuilder = request.newBuilder().url(uri.toString())

        return chain.proceed(reqBuilder.build())
    }


}
