/*
 * Builds the list of bridge methods handed to Rifle for a given ContextProviderFactory.
 * createBridges first offers its argument to PatchProxy through the companion field charSequence
 * and returns the proxied list when it reports isSupported. Otherwise it adds an optional
 * launchWXMiniPro method taken from IWebService, followed by three AdJsBridge methods in a fixed
 * order.
 */
package com.evsaria.android.superb.m_ad.rifle.depend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeMethodFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.web.jsbridge.IJavaMethod
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.superb.m_ad.adjsbridge.AdJsBridge

/**
 * 提供给 Rifle 的桥接方法
 */
class BridgeMethodProvider : IBridgeMethodProvider {
    override fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod> {
        val result = PatchProxy.proxy(arrayOf<Any?>(providerFactory), this, charSequence, false, 25981)
        if (result.isSupported) return result.result as List<IBridgeMethod>
        return mutableListOf<IBridgeMethod>().apply {
            // This block is skipped when IWebService is not registered or getMethod returns null,
            // leaving 3 entries instead of 4. The cast to IJavaMethod throws ClassCastException
            // for any other type.
            ServiceManager.getService(IWebService::class.java)?.let { webService ->
                webService.getMethod("launchWXMiniPro")?.also {
                    this.add(BridgeMethodFactory.createBridgeMethod(providerFactory, "launchWXMiniPro", it as IJavaMethod))
                }
            }
            add(AdJsBridge.OpenAppMethod(providerFactory))
            add(AdJsBridge.PayMethod(providerFactory))
            add(AdJsBridge.FormDialogCloseMethod(providerFactory))
        }
    }

    companion object {
        @JvmField
        var charSequence: ChangeQuickRedirect? = null
    }
}
