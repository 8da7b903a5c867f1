/*
 * Collects the settings of one Rifle container and hands itself to Rifle to create it. Settable
 * options use private setters plus fluent set methods that return the builder, so callers chain
 * them before buildHandler; the other options keep the values they are declared with. buildHandler
 * first registers the animation holder, when present, into this builder's own
 * contextProviderFactory, then calls Rifle.getInstance().load(this), which reads the builder's
 * state. reload reuses the same builder, swapping in new arguments and possibly a new url before
 * building again, so settings made earlier carry over.
 */
package com.bytedance.ies.android.rifle.loader

import android.os.Bundle
import android.view.View
import com.bytedance.ies.android.rifle.Rifle
import com.bytedance.ies.android.rifle.container.ILoadContainerStrategy
import com.bytedance.ies.android.rifle.container.PageModelHandler
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeArgs
import com.bytedance.ies.android.rifle.initializer.bridge.EventListener
import com.bytedance.ies.android.rifle.initializer.bridge.EventType
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsBottomBarContentProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsTitleBarIconResIdProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.BaseLynxInnerViewScrollListener
import com.bytedance.ies.android.rifle.initializer.depend.business.ContainerFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.ContainerViewFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IDisableSwipeHandler
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxBehaviorProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxInnerViewTouchListener
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxTemplateDataStringProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IOverScrollListener
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.business.IRifleUrlInterceptor
import com.bytedance.ies.android.rifle.initializer.depend.business.IStatefulRifleBridgeFilter
import com.bytedance.ies.android.rifle.initializer.depend.business.IWebScrollListener
import com.bytedance.ies.android.rifle.initializer.depend.business.OnContainerCloseCallback
import com.bytedance.ies.android.rifle.initializer.depend.business.RifleBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.StatusBarHost
import com.bytedance.ies.android.rifle.initializer.depend.business.ad.IOpenUrlHintConfig
import com.bytedance.ies.android.rifle.initializer.depend.business.preload.PreloadDepend
import com.bytedance.ies.android.rifle.initializer.depend.business.web.WebLoadListener
import com.bytedance.ies.android.rifle.initializer.depend.global.ContainerAnimConfig
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.core.IBulletLoadLifeCycle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.client.WebChromeHandler
import com.bytedance.ies.bullet.kit.web.client.WebInterceptor
import com.bytedance.ies.bullet.kit.web.callback.WebKitLoadCallback
import com.bytedance.ies.bullet.kit.web.client.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.client.WebViewClientDelegate
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.lynx.tasm.component.DynamicComponentFetcher

/**
 * containerStrategy is fixed at construction; url starts from the constructor argument and
 * afterwards changes only through reload.
 */
class RifleContainerBuilder(url: String, val containerStrategy: ILoadContainerStrategy) {
    /** The page loaded; reload(arguments) may point it at another. */
    var url: String = url
        private set

    /**
     * Created once per builder, so each buildHandler or reload call registers into the same
     * factory instance.
     */
    val contextProviderFactory = ContextProviderFactory()

    /**
     * Null until setArguments or reload; reload always replaces it with the bundle it receives.
     */
    var arguments: Bundle? = null
        private set

    /**
     * Passing null clears earlier arguments; the url is not touched here, and only reload reads
     * bundle_web_url.
     */
    fun setArguments(arguments: Bundle?): RifleContainerBuilder {
        this.arguments = arguments
        return this
    }

    /**
     * Typed as a read-only Map but backed by a mutable map built on first access; later reads
     * return that same instance.
     */
    val lazyHeaders: Map<String, String> by lazy { mutableMapOf<String, String>() }
    /**
     * Same lazy pattern as lazyHeaders, keyed by EventType; nothing is allocated until the first
     * read.
     */
    val lazyEvents: Map<EventType, EventListener<BridgeArgs>> by lazy { mutableMapOf<EventType, EventListener<BridgeArgs>>() }
    val openUrlHintConfig: IOpenUrlHintConfig? = null

    val disableSwipeHandler: IDisableSwipeHandler? = null

    val downloadStatusBarProvider: AbsDownloadStatusBarProvider? = null

    val innerViewTouchListener: ILynxInnerViewTouchListener? = null

    val innerViewScrollListener: BaseLynxInnerViewScrollListener? = null
    val sharedParams: Map<String, Any>? = null
    val templateDataStringProvider: ILynxTemplateDataStringProvider? = null
    val containerParams: Map<String, Any>? = null
    /**
     * Private and read only by buildHandler, which registers it under the ContainerAnimConfig
     * class key when it is non-null.
     */
    private val holder: ContainerAnimConfig? = null
    val containerId: String? = null
    val urlInterceptor: IRifleUrlInterceptor? = null
    val bottomBarContentProvider: AbsBottomBarContentProvider? = null
    val titleBarIconResIdProvider: AbsTitleBarIconResIdProvider? = null
    val bottomBarProvider: StatusBarHost? = null
    val loadingProvider: ContainerViewFactory? = null
    /**
     * Defaults to false; only setFullScreen changes it.
     */
    var fullScreen: Boolean = false
        private set

    /**
     * Returns this builder, so the call can sit in a chain such as
     * setFullScreen(true).setArguments(bundle).
     */
    fun setFullScreen(fullScreen: Boolean): RifleContainerBuilder {
        this.fullScreen = fullScreen
        return this
    }

    val componentFetcher: DynamicComponentFetcher? = null
    val containerLoader: PageModelHandler? = null
    val containerInitializer: ContainerFactory? = null
    val viewShown = false
    val containerName: String? = null
    val shareable: Boolean = false
    val bulletLifeCycle: IBulletLifeCycle? = null

    /**
     * Like the other private-set properties, it changes only through its fluent setter, which
     * accepts null to clear it.
     */
    var webInterceptor: WebInterceptor? = null
        private set

    fun setWebInterceptor(webInterceptor: WebInterceptor?): RifleContainerBuilder {
        this.webInterceptor = webInterceptor
        return this
    }

    val webChromeHandler: WebChromeHandler? = null

    val extraParams: Map<String, Any>? = null

    val preloadDepend: PreloadDepend? = null
    val bulletLoadLifeCycle: IBulletLoadLifeCycle? = null

    /**
     * Null by default; setCustomHandler replaces it, including with null, and returns this builder
     * for chaining.
     */
    var customHandler: IRifleCustomHandler? = null
        private set

    fun setCustomHandler(customHandler: IRifleCustomHandler?): RifleContainerBuilder {
        this.customHandler = customHandler
        return this
    }

    val resourceLoadDepend: IResourceLoadDepend? = null
    val preloadEnabled: Boolean = false
    val schemaModelClass: Class<ISchemaModel>? = null
    /**
     * Changed only via setBridgeMethodProvider, which returns the builder so it can be chained
     * with the other setters.
     */
    var bridgeMethodProvider: IBridgeMethodProvider? = null
        private set

    fun setBridgeMethodProvider(bridgeMethodProvider: IBridgeMethodProvider?): RifleContainerBuilder {
        this.bridgeMethodProvider = bridgeMethodProvider
        return this
    }
    val bridgeDepend: RifleBridgeMethodProvider? = null
    val bridgeFilter: IStatefulRifleBridgeFilter? = null
    val lynxBehaviorProvider: ILynxBehaviorProvider? = null
    val closeCallback: OnContainerCloseCallback? = null
    val webScrollListener: IWebScrollListener? = null
    val overScrollListener: IOverScrollListener? = null
    val bottomBarVisible: Boolean = true
    val swipeBackEnabled: Boolean = false
    val touchListener: View.OnTouchListener? = null
    val titleBarVisible: Boolean = true
    val cacheEnabled: Boolean = true

    /** Resource-loader choice of the page (DefaultLoaderConfig for ad pages). */
    var loaderConfig: DefaultLoaderConfig? = null
        private set

    fun setLoaderConfig(loaderConfig: DefaultLoaderConfig?): RifleContainerBuilder {
        this.loaderConfig = loaderConfig
        return this
    }

    /** Told of the page's load start, finish and errors. */
    var loadCallback: WebKitLoadCallback? = null
        private set

    fun setLoadCallback(loadCallback: WebKitLoadCallback?): RifleContainerBuilder {
        this.loadCallback = loadCallback
        return this
    }

    /** A host listener of the page's load steps, next to loadCallback. */
    var webViewListener: WebLoadListener? = null
        private set

    fun setWebViewListener(webViewListener: WebLoadListener?): RifleContainerBuilder {
        this.webViewListener = webViewListener
        return this
    }

    /** Whether the web kit's URL hook may rewrite the page URL before loading. */
    var hijackLoadUrl: Boolean = false
        private set

    fun setHijackLoadUrl(hijackLoadUrl: Boolean): RifleContainerBuilder {
        this.hijackLoadUrl = hijackLoadUrl
        return this
    }

    /** Host clients that see the page's web events before the container's own. */
    var webViewClientDelegate: WebViewClientDelegate? = null
        private set

    /**
     * The chrome-client counterpart of webViewClientDelegate, with its own setter below.
     */
    var webChromeClientDelegate: WebChromeClientDelegate? = null
        private set

    fun setWebViewClientDelegate(delegate: WebViewClientDelegate?): RifleContainerBuilder {
        webViewClientDelegate = delegate
        return this
    }

    fun setWebChromeClientDelegate(delegate: WebChromeClientDelegate?): RifleContainerBuilder {
        webChromeClientDelegate = delegate
        return this
    }

    /**
     * Loads the container again with new arguments: the page their "bundle_web_url" names (the
     * current page when absent), with this builder's other settings.
     */
    fun reload(arguments: Bundle): IRifleContainerHandler? {
        // Only a present bundle_web_url replaces url; when the key is absent, url stays as before
        // while arguments still change. For example, reload with an empty Bundle keeps url and
        // sets arguments to that empty Bundle.
        arguments.getString("bundle_web_url")?.let { url = it }
        // Set after url, so both are in place before buildHandler passes this builder to Rifle.
        setArguments(arguments)
        // Returns whatever buildHandler returns, including null, without checking it.
        return buildHandler()
    }

    // Registers the holder, if any, and lets Rifle create the container from this builder
    fun buildHandler(): IRifleContainerHandler? {
        // The null check keeps registerHolder from being called without a holder; since this runs
        // on every build, a reload registers the same holder again on the shared factory.
        if (holder != null) {
            contextProviderFactory.registerHolder(ContainerAnimConfig::class.java, holder)
        }
        // The result comes from Rifle; a null handler is passed straight back to the caller.
        return Rifle.getInstance().load(this)
    }
}
