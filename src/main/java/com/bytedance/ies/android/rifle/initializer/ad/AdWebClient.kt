/*
 * Supplies the ad web service: it exposes three ad bridge method names, names AdWebParams and
 * AdExtraParams as its schema model types, and tags the WebView user agent with a rifleAd version
 * marker. It also builds chrome and view clients from the hosting RifleCommonRootContainer. Both
 * client factories read that container from the ContextProviderFactory and return null when it is
 * absent or of another type. The chrome client can come from an injected WebClientProvider instead
 * of the default.
 */
package com.bytedance.ies.android.rifle.initializer.ad

import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.android.ad.rifle.RifleBrowser
import com.bytedance.android.ad.rifle.provider.WebClientProvider
import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RifleCommonRootContainer
import com.bytedance.ies.android.rifle.initializer.web.AdWebViewClient
import com.bytedance.ies.android.rifle.schema.ad.AdExtraParams
import com.bytedance.ies.android.rifle.schema.ad.AdWebParams
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.delegate.BaseJsbNameProvider
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebChromeClient
import com.bytedance.ies.bullet.kit.web.delegate.BaseWebViewClient
import com.bytedance.ies.bullet.kit.web.service.BaseWebService
import com.bytedance.ies.bullet.service.schema.ISchemaModel

/**
 * clientFactory, when given, replaces the default AdWebChromeClient; it has no effect on the
 * WebViewClient.
 */
class AdWebClient(private val clientFactory: WebClientProvider? = null) : BaseWebService() {

    class AdJsbNameProvider : BaseJsbNameProvider() {
        override fun provideMethodNames(): List<String> {
            return listOf("ad.adInfo", "ad.appInfo", "ad.sendLog")
        }
    }

    /**
     * Ignores providerFactory and returns a new provider on each call.
     */
    override fun createJsbProvider(providerFactory: ContextProviderFactory): BaseJsbNameProvider {
        return AdJsbNameProvider()
    }

    override fun getModelType(): Class<out ISchemaModel> = AdWebParams::class.java

    override fun getExtraModelType(): List<Class<out ISchemaModel>>? = listOf(AdExtraParams::class.java)

    override fun configWebSettings(settings: WebSettings, webView: WebView, providerFactory: ContextProviderFactory) {
        super.configWebSettings(settings, webView, providerFactory)
        // Read after the base configuration, so the marker is appended to whatever user agent
        // super set.
        val originUa: String = settings.userAgentString
        // Append the ad marker and version only once
        if (!originUa.contains(REPLACED_USER_AGENT)) {
            // The separator depends on a trailing space: both "UA " and "UA" become "UA
            // rifleAd/<version>", so exactly one space precedes the marker.
            settings.userAgentString = if (originUa.endsWith(' ')) {
                "$originUa$REPLACED_USER_AGENT_KEY${RifleBrowser.getVersion()}"
            } else {
                "$originUa $REPLACED_USER_AGENT_KEY${RifleBrowser.getVersion()}"
            }
        }
    }

    override fun createWebChromeClient(providerFactory: ContextProviderFactory): BaseWebChromeClient? {
        val containerContextProvider =
            providerFactory.provideInstance(ContainerContextProvider::class.java) as? RifleCommonRootContainer
                ?: return null
        // An injected provider's client wins over the default, and in both cases the container's
        // activity is set on it.
        val clientProvider = clientFactory?.provide(providerFactory) ?: AdWebChromeClient(providerFactory)
        clientProvider.setActivity(containerContextProvider.activity)
        return clientProvider
    }

    override fun createWebViewClient(providerFactory: ContextProviderFactory): BaseWebViewClient? {
        val containerContextProvider =
            providerFactory.provideInstance(ContainerContextProvider::class.java) as? RifleCommonRootContainer
                ?: return null
        // Missing container dependencies turn downloads off for the view client.
        val containerDependencies = containerContextProvider.containerDependencies
        return AdWebViewClient(
            providerFactory,
            containerContextProvider.activity,
            containerDependencies?.isDownloadEnabled() ?: false
        )
    }

    /**
     * REPLACED_USER_AGENT detects an existing marker, while the KEY form with a slash is what gets
     * appended before the version.
     */
    companion object {
        private const val REPLACED_USER_AGENT = "rifleAd"
        private const val REPLACED_USER_AGENT_KEY = "rifleAd/"
    }
}
