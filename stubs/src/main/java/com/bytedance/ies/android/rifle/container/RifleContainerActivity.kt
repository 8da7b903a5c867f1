// Stand-in for the Rifle hybrid-container SDK (container.RifleContainerActivity): the Activity that shows a landing page; it opens the Intent's URL in a WebView, with the launch params ActivityContainerLoader left for it.
package com.bytedance.ies.android.rifle.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.ies.android.rifle.utils.AppJumpUtils
import com.bytedance.ies.android.rifle.utils.RifleHostUtils
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import java.util.concurrent.ConcurrentHashMap

open class RifleContainerActivity : Activity() {
    var webView: WebView? = null
        private set

    var bridge: RifleJsBridge? = null
        private set

    /** The page this Activity opened: the Intent's data, else its "bundle_web_url" extra. */
    var pageUrl: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            @Deprecated("kept for old WebViews")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (RifleHostUtils.isDirectUrl(url)) return false
                // Other schemes (apps, markets) go to the app jump; the page itself stays.
                AppJumpUtils.openScheme(this@RifleContainerActivity, url, null)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                RifleLogger.log(TAG, "page started: $url")
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!RifleHostUtils.shouldIgnoreTitle(title)) this@RifleContainerActivity.title = title
            }
        }
        // The loader's builder (if this Activity came from ActivityContainerLoader) gives the
        // page's provider factory and its own bridge methods.
        val builder = intent?.data?.let { launchParamsMap.remove(it) }?.rifleLoaderBuilder
        val providerFactory = builder?.contextProviderFactory ?: ContextProviderFactory()
        providerFactory.registerWeakHolder(Context::class.java, this)
        // The page's JS bridge: the container's methods plus those the host registered in Rifle's builder.
        bridge = RifleJsBridge.attach(view, providerFactory, builder?.bridgeMethodProvider)
        root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        webView = view
        pageUrl = resolveUrl(intent)
        val url = pageUrl
        if (url.isNullOrEmpty()) {
            RifleLogger.logError(TAG, "no url to open")
            finish()
            return
        }
        view.loadUrl(url)
    }

    private fun resolveUrl(intent: Intent?): String? {
        val data: Uri? = intent?.data
        return data?.toString() ?: intent?.getStringExtra("bundle_web_url")
    }

    @Deprecated("Activity back handling of the platform level this targets")
    override fun onBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        RifleHostUtils.handleWebViewDestroy(webView)
        webView = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RifleContainerActivity"

        private val launchParamsMap = ConcurrentHashMap<Uri, ContainerLaunchParams>()

        /** Launch params by the Intent data they were started with; each is taken once, in onCreate. */
        @JvmStatic
        fun getLaunchParamsMap(): MutableMap<Uri, ContainerLaunchParams> = launchParamsMap
    }
}
