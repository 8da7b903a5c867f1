/*
 * Chooses a WebContainer for a page type by trying sources in a fixed order. A factory registered
 * in ServiceLocator under WebDelegateFactoryBase comes first, and its container is wrapped in the
 * delegate for the type. Otherwise "common_webview" uses a wrapper from a registered
 * CommonWebViewWrapperFactory, with the JS bridge methods registered on it. "playable" uses a
 * wrapper from AdPlayableWrapperFactory.
 */
package com.bytedance.android.ad.rewarded.web

import android.app.Activity

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.bytedance.android.ad.rewarded.web.delegate.DefaultWebContainerDelegate
import com.bytedance.android.ad.rewarded.web.delegate.PlayableWebViewDelegate
import com.bytedance.android.ad.rewarded.web.impl.CommonWebContainer
import com.bytedance.android.ad.rewarded.web.impl.PlayableWebContainer
import com.ss.android.excitingvideo.commonweb.CommonWebViewWrapperFactory
import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.playable.AdPlayableWrapperFactory

import org.json.JSONObject

/**
 * WebContainer代理类创建工厂，用于创建业务端代理类
 */
class WebDelegateFactory private constructor() : WebDelegateFactoryBase {

    companion object {
        @JvmStatic
        fun create() = WebDelegateFactory()
    }

    override fun createDelegate(
        activity: Activity,
        type: String,
        url: String,
        adJson: JSONObject?,
        ad: BaseAd,
        methods: MutableList<out IJsBridgeMethod>?
    ): WebContainer? {
        var webDelegate = ServiceLocator.get(WebDelegateFactoryBase::class.java)
            ?.createDelegate(activity, type, url, adJson, ad, methods)
        if (webDelegate != null) {
            // If the registered factory returned a container but the type is neither known value,
            // null is returned at once and the fallbacks are not tried.
            return when (type) {
                "common_webview" -> DefaultWebContainerDelegate(webDelegate)
                "playable" -> PlayableWebViewDelegate(webDelegate, activity, ad)
                else -> null
            }
        }
        if (type == "common_webview") {
            val wrapper = ServiceLocator.get(CommonWebViewWrapperFactory::class.java)
                ?.create()
            if (wrapper != null) {
                wrapper.registerJsBridge(methods)
                return CommonWebContainer(activity, url, adJson, ad, wrapper)
            }
        }
        if (type == "playable") {
            val wrapper = ServiceLocator.get(AdPlayableWrapperFactory::class.java)
                ?.create()
            if (wrapper != null) {
                return PlayableWebContainer(activity, url, adJson, ad, wrapper)
            }
        }
        // Reached when the type is unknown, when no factory for it is registered, or when that
        // factory's create returns null.
        return null
    }
}
