/*
 * Builds the web kit pieces for a container from what the provider factory can supply. Settings
 * are applied on top of the base class defaults, with extra switches taken from the land page
 * settings and from the page's kit model, which getModelType declares as WebBaseParams. Bridge
 * authorization is built from the bridge methods that a registered provider creates, sorted by
 * access level. The client delegates and the custom config wrap what ContainerDependencies holds
 * and fall back to base behavior when those are missing.
 */
package com.bytedance.ies.android.rifle.initializer

import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.ies.android.rifle.container.ContainerDependencies
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.web.WebSettingsConfigurer
import com.bytedance.ies.android.rifle.web.base.WebBaseParams
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.WebKitConfig
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.kit.web.provider.BaseWebKitDelegatesProvider
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.schema.ISchemaModel

class WebKitInitializer : BaseWebKitDelegatesProvider() {

    companion object {}

    override fun getModelType(): Class<out ISchemaModel> {
        return WebBaseParams::class.java
    }

    override fun applySettings(
        settings: WebSettings,
        webView: WebView,
        providerFactory: ContextProviderFactory
    ) {
        super.applySettings(settings, webView, providerFactory)
        // All WebSettingsConfigurer work is skipped when no Context is available; the cache mode,
        // focus, scroll bar and cookie steps below still run.
        val context: Context? = providerFactory.provideInstance(Context::class.java)
        context?.let {
            val bulletContext = providerFactory.provideInstance(IBulletContainer::class.java)
            val schemaModelUnion = bulletContext?.getSchemaModelUnion()
            // Null when the container, its schema union or a WebBaseParams kit model is missing;
            // in that case the true defaults below apply.
            val webKitParams = schemaModelUnion?.getKitModel() as? WebBaseParams

            // Hardware acceleration defaults to true when the land page config leaves it unset.
            WebSettingsConfigurer.create(context)
                .setHardwareAccelerated(
                    RifleSettingManager.instance.getLandPageConfig().hardwareAccelerated ?: true
                )
                .setUseCache(webKitParams?.isEnableLongClick ?: true)
                .setMediaPlaybackRequiresUserGesture(
                    webKitParams?.isMediaPlaybackRequiresUserGesture ?: true
                )
                .configure(webView)
        }

        settings.cacheMode = resolveCacheMode(providerFactory)

        webView.isFocusableInTouchMode = true

        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        // Cookie acceptance is switched on through the shared CookieManager instance, which covers
        // the whole app, not only this web view.
        CookieManager.getInstance().setAcceptCookie(true)
    }

    /**
     * Pages whose url contains one of the configured entries are loaded without cache.
     */
    private fun resolveCacheMode(providerFactory: ContextProviderFactory): Int {
        val uri: Uri? = providerFactory.provideInstance(Uri::class.java)
        // Decoding first lets list entries match the readable form of percent-encoded parts; with
        // no Uri provided the url is null and the default mode is returned.
        val url: String? = Uri.decode(uri?.toString())
        RifleSettingManager.instance.getLandPageConfig().geckoSettings?.urlList?.let { urlList ->
            if (url != null) {
                for (host in urlList) {
                    if (url.contains(host)) {
                        return WebSettings.LOAD_NO_CACHE
                    }
                }
            }
        }

        return WebSettings.LOAD_DEFAULT
    }

    override fun createBridgeAuthConfig(providerFactory: ContextProviderFactory): BridgeAuthConfig? {
        // New lists are made on every call, because JsBridgeConfig appends its built-in names to
        // them in place.
        val public = mutableListOf<String>()
        val protect = mutableListOf<String>()

        providerFactory.provideInstance(IBridgeMethodProvider::class.java)?.let {
            it.createBridges(providerFactory)?.let { bridges ->
                bridges.takeUnless { it.isEmpty() }?.let {
                    // Bridges with any access other than PUBLIC or PROTECT are left out of both
                    // lists; with no provider or no bridges, the config still gets its built-in
                    // names.
                    bridges.forEach { bridge ->
                        if (bridge.access == IBridgeMethod.Access.PUBLIC) {
                            public.add(bridge.name)
                        } else if (bridge.access == IBridgeMethod.Access.PROTECT) {
                            protect.add(bridge.name)
                        }
                    }
                }
            }
        }

        return JsBridgeConfig(public, protect)
    }

    override fun createWebViewClientDelegate(providerFactory: ContextProviderFactory): WebViewClientDelegate {
        val dependencies = providerFactory.provideInstance(ContainerDependencies::class.java)
        // The same factory serves as the delegate wrapper's own provider factory and as the base
        // client's factory; a missing dependency or client gives a wrapper with a null delegate.
        return WebViewClientDelegate2(
            dependencies?.webViewClient,
            providerFactory,
            providerFactory
        )
    }

    override fun createWebChromeClientDelegate(providerFactory: ContextProviderFactory): WebChromeClientDelegate {
        val dependencies = providerFactory.provideInstance(ContainerDependencies::class.java)
        return WebChromeClientDelegate2(dependencies?.webChromeClient)
    }

    override fun createCustomConfig(providerFactory: ContextProviderFactory): WebKitConfig? {
        val dependencies = providerFactory.provideInstance(ContainerDependencies::class.java)
        // A map held by the container takes precedence; only when there is none does the base
        // class build the config.
        return dependencies?.customConfig?.let(::MapWebKitConfig) ?: super.createCustomConfig(providerFactory)
    }
}
