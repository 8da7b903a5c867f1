/*
 * Gathers web-kit settings from the ResolutionHelper services that ServiceCenter returns for the
 * given package names and for the default bid. config first picks the kit helpers, then handles
 * them before the default helper in two passes. The first pass collects client delegates, tags,
 * page settings and lifecycle listeners. The second pass merges the WebViewWrapper and the
 * bridge-auth fields. In both passes, list fields grow, while single fields keep the last non-null
 * value, so the default helper's values win. reset empties everything; updateGlobalProps and
 * isFeatureEnabled later query the same helpers through the session's provider factory.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.BaseEngineGlobalConfig
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.IBulletLoadLifeCycle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.client.BulletWebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.client.BulletWebViewClientDelegate
import com.bytedance.ies.bullet.kit.web.helper.ResolutionHelper
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.web.WebChromeClientDelegate
import com.bytedance.ies.bullet.service.base.web.WebViewClientDelegate
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.web.jsbridge2.IBridgePermissionConfigurator
import com.bytedance.sdk.xbridge.cn.protocol.auth.AuthPriority
import com.bytedance.sdk.xbridge.cn.protocol.auth.Authenticator

/**
 * 用于保存Web的全局设置.
 */
class WebKitGlobalConfig : BaseEngineGlobalConfig() {
    /**
     * Helper registered under defaultBid; config handles it after every kit helper, so its single
     * values override theirs.
     */
    var defaultProvider: ResolutionHelper? = null
        private set
    val kitProviders: MutableList<ResolutionHelper> = mutableListOf()
    val webViewClientDelegates: MutableList<WebViewClientDelegate> = mutableListOf()
    val webChromeClientDelegates: MutableList<WebChromeClientDelegate> = mutableListOf()
    val providers: MutableList<TAG> = mutableListOf()
    var pageSettings: cellCounts? = null
    var webViewWrapper: WebViewWrapper? = null
    var debuggable: Boolean? = null
    var cacheKey: String? = null
    var fallbackUrl: String? = null
    val whitelistUrls: MutableList<String> = mutableListOf()
    val blacklistUrls: MutableList<String> = mutableListOf()
    val injectedScripts: MutableList<String> = mutableListOf()
    val preloadScripts: MutableList<String> = mutableListOf()
    var bridgeConfig: BridgeAuthConfig.PermissionChecker? = null

    var permissionConfig: IBridgePermissionConfigurator.PermissionConfig? = null

    /**
     * 权限验证器优先级
     */
    var authenticatorPriorities: MutableMap<Authenticator, AuthPriority> = mutableMapOf()
        private set

    /**
     * Returns every field that config fills to null or empty, after the base class reset.
     */
    override fun reset() {
        super.reset()
        defaultProvider = null
        kitProviders.clear()
        webViewClientDelegates.clear()
        webChromeClientDelegates.clear()
        providers.clear()
        pageSettings = null
        webViewWrapper = null
        debuggable = null
        cacheKey = null
        fallbackUrl = null
        whitelistUrls.clear()
        blacklistUrls.clear()
        injectedScripts.clear()
        preloadScripts.clear()
        bridgeConfig = null
        permissionConfig = null
        authenticatorPriorities.clear()
    }

    override fun config(bulletContext: BulletContext, packageNames: List<String>) {
        super.config(bulletContext, packageNames)

        defaultProvider = ServiceCenter.instance().get(
            defaultBid,
            ResolutionHelper::class.java
        )

        packageNames.forEach { packageName ->
            val kitProvider = ServiceCenter.instance().get(
                packageName,
                ResolutionHelper::class.java
            )
            // Null lookups are skipped, and so is any helper whose bid equals defaultBid, because
            // the default helper is handled on its own below; e.g. packages ["x", "y"] where y's
            // helper has bid defaultBid adds only x's helper.
            if (kitProvider != null && kitProvider.bid != defaultBid) {
                kitProviders.add(kitProvider)
            }
        }

        // Provider factory for this session, passed to every provide and create call below.
        val providerFactory = ContextProviderManager.getProviderFactory(
            bulletContext.sessionId
        )

        // 收集provider提供的各类代理与页面设置
        fun reduction(it: ResolutionHelper) {
            it.provideWebViewClientDelegate(providerFactory)?.let { item ->
                webViewClientDelegates.add(item)
            }

            it.provideWebChromeClientDelegate(providerFactory)?.let { item ->
                webChromeClientDelegates.add(item)
            }

            it.provideTag(providerFactory)?.let { item ->
                providers.add(item)
            }

            // Page settings are overwritten rather than collected, so the last helper that returns
            // non-null settings wins; that is the default helper if it returns any.
            it.providePageSettings(providerFactory)?.let { item -> pageSettings = item }
        }

        // Kit helpers run first, so their lifecycle delegates and client delegates sit ahead of
        // the default helper's in each list.
        kitProviders.forEach { item ->
            item.createKitViewLifecycleDelegate(providerFactory)?.let {
                bulletLifeCycleListenerList.add(it)
            }
            reduction(item)
        }

        defaultProvider?.createKitViewLifecycleDelegate(providerFactory)?.let {
            bulletLifeCycleListenerList.add(it)
        }

        defaultProvider?.let { reduction(it) }

        // The Bullet delegates from the factory, when present, are appended after every helper's
        // delegates.
        providerFactory.provideInstance(BulletWebViewClientDelegate::class.java)?.let {
            webViewClientDelegates.add(it)
        }

        providerFactory.provideInstance(BulletWebChromeClientDelegate::class.java)?.let {
            webChromeClientDelegates.add(it)
        }

        // 合并WebViewWrapper与JSB鉴权配置
        fun reduction2(it: ResolutionHelper) {
            // The first non-null wrapper becomes the base, and each later helper's wrapper is
            // merged into it with merge(..., false); with kit helpers A and B and default D, A's
            // wrapper takes in B's, then D's.
            if (webViewWrapper == null) {
                webViewWrapper = it.provideWebViewWrapper(providerFactory)

            } else {
                it.provideWebViewWrapper(providerFactory)?.let {
                    webViewWrapper?.merge(it, false)
                }
            }


            // Scalar fields keep the last non-null value seen, so the default helper overrides the
            // kits; list fields and priorities accumulate, and putAll lets a later helper replace
            // the priority for the same Authenticator.
            it.provideBridgeAuthConfig(providerFactory)?.let { item ->
                item.isEnabled?.let { debuggable = it }
                item.appId?.let { cacheKey = it }
                item.policyName?.let { fallbackUrl = it }
                item.whiteList?.let { whitelistUrls.addAll(it) }
                item.blackList?.let { blacklistUrls.addAll(it) }
                item.publicMethods?.let { injectedScripts.addAll(it) }
                item.privateMethods?.let { preloadScripts.addAll(it) }
                item.checker?.let { bridgeConfig = it }
                item.permissionConfigurator?.let { permissionConfig = it }
                item.authPriorities?.let { authenticatorPriorities.putAll(it) }
            }
        }

        kitProviders.forEach { item -> reduction2(item) }
        defaultProvider?.let { reduction2(it) }
        // Gives the context the bridge registry and this config's listener list; the context's old
        // list is cleared before its reference is replaced.
        bulletContext.bridgeRegistry = bridgeRegistry
        bulletContext.bulletGlobalLifeCycleListenerList.clear()
        bulletContext.bulletGlobalLifeCycleListenerList =
            bulletLifeCycleListenerList
    }

    /**
     * Only the default helper's bridge-auth config is asked, built again from the current
     * session's factory; with no default helper or no config the result is false.
     */
    fun isFeatureEnabled(feature: String): Boolean {
        val providerFactory = ContextProviderManager
            .getProviderFactory(bulletContext?.sessionId)

        val blocking = defaultProvider?.provideBridgeAuthConfig(providerFactory)?.isAllowed(feature)

        return blocking ?: false
    }

    override fun updateGlobalProps() {
        super.updateGlobalProps()
        val providerFactory = ContextProviderManager.getProviderFactory(
            bulletContext?.sessionId
        )

        // Kit constants go in before the default helper's, so on a duplicate key the default
        // helper's value is kept.
        kitProviders.forEach {
            it.getConstants(providerFactory)?.let { item -> globalProps.putAll(item) }
        }

        defaultProvider?.getConstants(providerFactory)?.let {
            globalProps.putAll(it)
        }
    }
}
