// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web service of a bid: the params, settings
// and clients of its web pages.
package com.bytedance.ies.bullet.kit.web.service

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseJsbNameProvider
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebChromeClient
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebViewClient
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.schema.ISchemaModel

interface IWebService : IBulletService {
    fun getModelType(): Class<out ISchemaModel>?

    fun getExtraModelType(): List<Class<out ISchemaModel>>?

    fun createJsbProvider(providerFactory: ContextProviderFactory): BaseJsbNameProvider?

    fun configWebSettings(settings: WebSettings, webView: WebView, providerFactory: ContextProviderFactory)

    fun createWebChromeClient(providerFactory: ContextProviderFactory): BaseWebChromeClient?

    fun createWebViewClient(providerFactory: ContextProviderFactory): BaseWebViewClient?
}
