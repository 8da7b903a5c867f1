package com.bytedance.ies.android.rifle.initializer.depend.business

import android.webkit.WebResourceResponse
import androidx.annotation.Keep

/**
 * IRifle 中 Url 拦截处理类
 */
@Keep
interface IRifleUrlInterceptor {

    /**
     * 当 IRifle 进行 Url 拦截时的回调
     * @param url - 拦截到的 Url
     * @return 处理请求的WebResourceResponse对象，如果返回null表示不拦截该请求，继续交由 WebView 处理。
     */
    fun intercept(url: String): WebResourceResponse?
}
