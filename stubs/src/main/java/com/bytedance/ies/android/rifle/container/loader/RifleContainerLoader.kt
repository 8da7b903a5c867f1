// Stand-in for the Rifle hybrid-container SDK (container.loader.RifleContainerLoader): opens a builder's page where its strategy says: an Activity (through ActivityContainerLoader), a RifleContainerFragment handed to the host, or a WebView added to a view.
package com.bytedance.ies.android.rifle.container.loader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ies.android.rifle.container.ContainerActivityStrategy
import com.bytedance.ies.android.rifle.container.ContainerFragmentStrategy
import com.bytedance.ies.android.rifle.container.ContainerType
import com.bytedance.ies.android.rifle.container.ContainerViewStrategy
import com.bytedance.ies.android.rifle.container.RifleContainerActivity
import com.bytedance.ies.android.rifle.container.RifleContainerFragment
import com.bytedance.ies.android.rifle.container.RifleJsBridge
import com.bytedance.ies.android.rifle.loader.IRifleContainerFragmentHandler
import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.IRiflePreRenderHandler
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.loader.RifleLoadCallback
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.web.WebError
import com.bytedance.ies.bullet.service.base.web.WebRequest
import com.bytedance.ies.bullet.service.base.web.d
import com.bytedance.ies.bullet.service.base.web.e

object RifleContainerLoader {
    private const val TAG = "RifleContainerLoader"

    @JvmStatic
    fun load(builder: RifleContainerBuilder): IRifleContainerHandler {
        val strategy = builder.containerStrategy
        return when (strategy.getType()) {
            ContainerType.VIEW_BY_DYNAMIC_ADD -> loadInView(builder, strategy as ContainerViewStrategy)
            ContainerType.ACTIVITY -> ActivityContainerLoader().load(builder)
            ContainerType.FRAGMENT -> loadInFragment(builder, strategy as ContainerFragmentStrategy)
            else -> loadInActivity(builder)
        }
    }

    /** Starts RifleContainerActivity on the URL, with the builder's arguments as extras. */
    private fun loadInActivity(builder: RifleContainerBuilder): IRifleContainerHandler {
        val context = builder.containerStrategy.getContext()
        val intent = Intent(context, RifleContainerActivity::class.java)
        intent.data = Uri.parse(builder.url)
        builder.arguments?.let { intent.putExtras(it) }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val launchBundle = (builder.containerStrategy as? ContainerActivityStrategy)?.getActivityLaunchBundle()
        RifleLogger.log(TAG, "open activity for ${builder.url}")
        context.startActivity(intent, launchBundle)
        return Handler(builder.containerId ?: "", null)
    }

    /**
     * Builds a RifleContainerFragment for the URL and hands it to the strategy to place; the
     * fragment loads the page itself once its Activity is created.
     */
    private fun loadInFragment(builder: RifleContainerBuilder, strategy: ContainerFragmentStrategy): IRifleContainerHandler {
        val fragment = RifleContainerFragment()
        fragment.setUri(Uri.parse(builder.url))
        fragment.bindWithLoader(builder.containerName ?: "Rifle", builder)
        strategy.getFragmentDelegate()?.let { fragment.setLifecycleDelegate(it) }
        strategy.replaceFragment(fragment)
        return FragmentHandler(builder.containerId ?: "", fragment, strategy)
    }

    /** Adds a WebView filling the strategy's container view and loads the URL in it. */
    private fun loadInView(builder: RifleContainerBuilder, strategy: ContainerViewStrategy): IRifleContainerHandler {
        val container = strategy.getContainerView()
        val webView = WebView(container.context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = ReportingClient(builder)
        builder.contextProviderFactory.registerWeakHolder(Context::class.java, container.context)
        RifleJsBridge.attach(webView, builder.contextProviderFactory, builder.bridgeMethodProvider)
        container.addView(
            webView,
            strategy.getLayoutParams() ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        webView.loadUrl(builder.url, builder.lazyHeaders)
        return Handler(builder.containerId ?: "", webView)
    }

    /** Activity pages render ahead in ActivityContainerLoader; elsewhere show() loads the page then, remove() drops it. */
    @JvmStatic
    fun preRender(builder: RifleContainerBuilder, callback: IPreRenderCallback?, loadCallback: RifleLoadCallback?): IRiflePreRenderHandler {
        if (builder.containerStrategy.getType() == ContainerType.ACTIVITY) {
            return ActivityContainerLoader().preRender(builder, callback, null)
        }
        return object : IRiflePreRenderHandler {
            override fun show(): IRifleContainerHandler = load(builder)

            override fun remove() {}
        }
    }

    /** Tells the builder's load callback and web listener of the page's start, finish and main-frame errors. */
    private class ReportingClient(private val builder: RifleContainerBuilder) : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            builder.loadCallback?.onPageStarted(view, url)
            builder.webViewListener?.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            builder.loadCallback?.onPageFinished(view, url)
            builder.webViewListener?.onPageFinished(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame != true) return
            val url = request.url?.toString()
            val code = error?.errorCode ?: -1
            val description = error?.description?.toString()
            builder.loadCallback?.onReceivedError(view, e(url), d(code, description))
            builder.webViewListener?.onReceivedError(view, WebRequest(url), WebError(code, description))
        }
    }

    private class FragmentHandler(
        override val containerId: String,
        private val fragment: RifleContainerFragment,
        private val strategy: ContainerFragmentStrategy
    ) : IRifleContainerFragmentHandler {
        override fun load() {
            fragment.loadPendingUri(strategy.getContext(), false)
        }

        override fun loadNewUrl(url: String) {
            fragment.setUri(Uri.parse(url))
            load()
        }

        override fun onShow() {
            fragment.onShow()
        }

        override fun onHide() {
            fragment.onHide()
        }

        override fun reload() {
            fragment.reLoadUri()
        }

        override fun onEvent(name: String, params: Any?) {
            fragment.addEventObserver(name, listOf(name), listOf(params as? org.json.JSONObject ?: org.json.JSONObject()))
        }
    }

    private class Handler(override val containerId: String, private val webView: WebView?) : IRifleContainerHandler {
        override fun reload() {
            webView?.reload()
        }

        override fun onEvent(name: String, params: Any?) {
            webView?.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + org.json.JSONObject.quote(name) + "))", null)
        }
    }
}
