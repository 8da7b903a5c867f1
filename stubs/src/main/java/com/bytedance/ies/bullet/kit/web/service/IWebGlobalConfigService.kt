// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit's global settings for a bid: the schema
// params it reads, the WebView settings, bridge permissions and the clients it installs.
package com.bytedance.ies.bullet.kit.web.service

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.WebKitConfig
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.schema.ISchemaModel

interface IWebGlobalConfigService : IBulletService {
    fun getModelType(): Class<out ISchemaModel>?

    fun applySettings(settings: WebSettings, webView: WebView, providerFactory: ContextProviderFactory)

    fun createBridgeAuthConfig(providerFactory: ContextProviderFactory): BridgeAuthConfig?

    fun createWebViewClientDelegate(providerFactory: ContextProviderFactory): WebViewClientDelegate?

    fun createWebChromeClientDelegate(providerFactory: ContextProviderFactory): WebChromeClientDelegate?

    fun createCustomConfig(providerFactory: ContextProviderFactory): WebKitConfig?
}
