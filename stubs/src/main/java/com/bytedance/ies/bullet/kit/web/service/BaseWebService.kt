// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default web service: JavaScript and DOM storage
// on, no extra params, bridge names or clients.
package com.bytedance.ies.bullet.kit.web.service

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseJsbNameProvider
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebChromeClient
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebViewClient
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.schema.ISchemaModel

/**
 * Base web service whose configWebSettings only turns on JavaScript and DOM storage; every other
 * method returns null.
 */
open class BaseWebService : BaseBulletService(), IWebService {
    override fun getModelType(): Class<out ISchemaModel>? = null

    override fun getExtraModelType(): List<Class<out ISchemaModel>>? = null

    override fun createJsbProvider(providerFactory: ContextProviderFactory): BaseJsbNameProvider? = null

    override fun configWebSettings(settings: WebSettings, webView: WebView, providerFactory: ContextProviderFactory) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    override fun createWebChromeClient(providerFactory: ContextProviderFactory): BaseWebChromeClient? = null

    override fun createWebViewClient(providerFactory: ContextProviderFactory): BaseWebViewClient? = null
}
