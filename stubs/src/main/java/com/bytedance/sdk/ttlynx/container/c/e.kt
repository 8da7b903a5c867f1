// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.c.e): the delegate that runs a Lynx page inside an
// Activity. It reads the page parameters from the intent's Uri, builds the page's root view with a container view,
// loads the template named by url (or compile_path: a file, a channel file of the Gecko loader, or a CDN URL fetched over
// HTTP) and shows the loading and error views.
package com.bytedance.sdk.ttlynx.container.c

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.ttlynx.api.model.a.d as LoadRequest
import com.bytedance.sdk.ttlynx.core.c_2
import com.bytedance.sdk.ttlynx.core.container.view.f
import com.bytedance.sdk.ttlynx.resource.b_2 as ResourceManager
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.AbsTemplateProvider
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.ThreadStrategyForRendering
import com.lynx.tasm.TemplateData
import java.io.File

open class e(val activity: Activity) {
    private val identifier: String = hashCode().toString()
    private var pageUri: Uri = Uri.EMPTY
    private var bid = ""
    private var pageUrl = ""
    private var channel = ""
    private var disableBuiltin = false
    private var disableGecko = false
    private var showLoading = false
    private var rootView: FrameLayout? = null
    private var containerView: f? = null
    private var loadingView: b? = null
    private var errorView: d? = null
    private var loaded = false

    fun getIdentifier(): String = identifier

    open fun getLayoutResId(): Int = 0

    open fun onCreate() {
        pageUri = activity.intent?.data ?: Uri.EMPTY
    }

    open fun initPage() {
        k()
        m()
        n()
        j()
        loadPageTemplate()
    }

    open fun onStart() {}

    open fun onResume() {
        containerView?.lynxView?.onEnterForeground()
        d(true)
    }

    open fun onPause() {
        d(false)
        containerView?.lynxView?.onEnterBackground()
    }

    open fun onStop() {}

    open fun onDestroy() {
        x()
        containerView?.destroy()
    }

    /** Called once the container view exists, before the template loads. */
    open fun j() {}

    /** Called when the page goes away. */
    open fun x() {}

    /** Reads the page parameters. */
    open fun k() {
        val uri = d()
        bid = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "bid") ?: ""
        channel = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "channel") ?: ""
        pageUrl = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "url")
            ?.takeIf { it.isNotEmpty() }
            ?: com.bytedance.sdk.ttlynx.container.d.e.a(uri, "compile_path") ?: ""
        disableBuiltin = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "disable_builtin", 0) > 0
        disableGecko = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "disable_gecko", 0) > 0
        showLoading = com.bytedance.sdk.ttlynx.container.d.e.a(uri, "show_loading", 0) > 0
    }

    /** Builds the root view with its loading and error views. */
    open fun m() {
        val root = FrameLayout(activity)
        rootView = root
        activity.setContentView(root)
        if (showLoading) {
            loadingView = A()?.also {
                root.addView(it.getView(), FrameLayout.LayoutParams(MATCH, MATCH))
                it.a()
            }
        }
        errorView = B()?.also {
            root.addView(it.getView(), FrameLayout.LayoutParams(MATCH, MATCH))
            it.b()
            it.setOnRetryClickListener(View.OnClickListener { _ ->
                errorView?.b()
                loadingView?.a()
                loadPageTemplate()
            })
        }
    }

    /** Makes the container view and puts it under the loading and error views. */
    open fun n() {
        val builder = LynxViewBuilder()
            .setTemplateProvider(PageTemplateProvider(channel))
        r()?.let { builder.setThreadStrategyForRendering(it) }
        val view = f(activity, builder)
        view.setObserver(object : f.Observer {
            override fun onSuccess(info: com.bytedance.sdk.ttlynx.api.model.d) = a(info)
            override fun onFail(info: com.bytedance.sdk.ttlynx.api.model.c) = a(info)
        })
        containerView = view
        rootView?.addView(view, 0, ViewGroup.LayoutParams(MATCH, MATCH))
    }

    open fun r(): ThreadStrategyForRendering? = ThreadStrategyForRendering.ALL_ON_UI

    /** The page became visible or hidden. */
    open fun d(visible: Boolean) {}

    open fun a(failInfo: com.bytedance.sdk.ttlynx.api.model.c) {
        loaded = false
        loadingView?.b()
        errorView?.a()
    }

    open fun a(successInfo: com.bytedance.sdk.ttlynx.api.model.d) {
        loaded = true
        loadingView?.b()
        errorView?.b()
    }

    open fun A(): b? = null

    open fun B(): d? = null

    /** The load request of url. */
    open fun c(url: String): LoadRequest? = LoadRequest(url).also { it.a(bid) }

    open fun o(): com.bytedance.sdk.ttlynx.api.c.a? = com.bytedance.sdk.ttlynx.api.c.a().apply {
        a(if (bid.isEmpty()) "ttlynx" else bid)
        b(channel)
    }

    /**
     * Loads the page template into the container view; false when there is no view or no url.
     */
    fun loadPageTemplate(): Boolean {
        val view = containerView ?: return false
        if (pageUrl.isEmpty()) return false
        val request = c(pageUrl) ?: return false
        val data = TemplateData.empty()
        data.put("identifier", identifier)
        data.put("bid", bid)
        view.loadTemplate(request, data)
        return true
    }

    /** Whether the last load succeeded. */
    fun isLoaded(): Boolean = loaded

    fun d(): Uri = pageUri

    fun a(showLoading: Boolean) {
        this.showLoading = showLoading
    }

    fun a(): String = bid

    fun b(): Boolean = disableBuiltin

    fun c(): Boolean = disableGecko

    fun f(): View? = rootView

    fun y(): f? = containerView

    /** Sends a global event to the page. */
    fun a(eventName: String, params: JavaOnlyArray) {
        containerView?.sendGlobalEvent(eventName, params)
    }

    /**
     * Fetches templates: a file path or file: URL is read from disk, anything else is looked up in the channel
     * through the resource manager's loaders.
     */
    private class PageTemplateProvider(private val channel: String) : AbsTemplateProvider() {
        override fun loadTemplate(url: String, callback: Callback) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                fetch(url, callback)
                return
            }
            val file = when {
                url.startsWith("file://") -> File(Uri.parse(url).path ?: "")
                url.startsWith("/") -> File(url)
                else -> {
                    val path = Uri.parse(url).path ?: url
                    (c_2.current?.resourceManager ?: ResourceManager.a()).find(channel, path)
                }
            }
            if (file != null && file.isFile) {
                try {
                    callback.onSuccess(file.readBytes())
                } catch (t: Exception) {
                    callback.onFailed("read failed: $url")
                }
            } else {
                callback.onFailed("template not found: $url")
            }
        }

        /** CDN templates: fetched off the main thread, the result handed back on it. */
        private fun fetch(url: String, callback: Callback) {
            val main = android.os.Handler(android.os.Looper.getMainLooper())
            Thread({
                val result: ByteArray? = try {
                    okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
                        if (response.isSuccessful) response.body?.bytes() else null
                    }
                } catch (e: java.io.IOException) {
                    null
                }
                main.post {
                    if (result != null && result.isNotEmpty()) callback.onSuccess(result)
                    else callback.onFailed("template not fetched: $url")
                }
            }, "ttlynx-template").start()
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
