// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the default web kit settings (obfuscated name):
// JavaScript and DOM storage on, no custom params, permissions or clients.
package com.bytedance.ies.bullet.kit.web.b

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.WebKitConfig
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.schema.ISchemaModel

abstract class a : BaseBulletService(), b {
    override fun getModelType(): Class<out ISchemaModel>? = null

    override fun applySettings(settings: WebSettings, webView: WebView, providerFactory: ContextProviderFactory) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    override fun createBridgeAuthConfig(providerFactory: ContextProviderFactory): BridgeAuthConfig? = null

    override fun createWebViewClientDelegate(providerFactory: ContextProviderFactory): WebViewClientDelegate? = null

    override fun createWebChromeClientDelegate(providerFactory: ContextProviderFactory): WebChromeClientDelegate? = null

    override fun createCustomConfig(providerFactory: ContextProviderFactory): WebKitConfig? = null
}
