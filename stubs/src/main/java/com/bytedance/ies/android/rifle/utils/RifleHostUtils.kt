// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.RifleHostUtils): URL, scheme and WebView helpers of the container.
package com.bytedance.ies.android.rifle.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebView
import java.util.Locale

object RifleHostUtils {
    private val RIFLE_SCHEMES = setOf("rifle", "sslocal", "localsdk")

    /** Namespaces whose safe hosts the JS bridge trusts. */
    @JvmStatic
    fun currentHost(): List<String> = listOf("rifle")

    @JvmStatic
    fun isRifleScheme(scheme: String?): Boolean = scheme?.lowercase(Locale.ROOT) in RIFLE_SCHEMES

    /** An http(s) URL is opened straight in the container. */
    @JvmStatic
    fun isDirectUrl(url: String?): Boolean = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = URLUtil.isNetworkUrl(url)

    /** The old "localsdk" scheme is rewritten to "sslocal". */
    @JvmStatic
    fun shouldRewrite(scheme: String?): Boolean = "localsdk" == scheme?.lowercase(Locale.ROOT)

    @JvmStatic
    fun rewrite(url: String): String {
        val uri = Uri.parse(url)
        return if (shouldRewrite(uri.scheme)) uri.buildUpon().scheme("sslocal").build().toString() else url
    }

    /** Titles that are only the page's address or blank are not shown. */
    @JvmStatic
    fun shouldIgnoreTitle(title: CharSequence?): Boolean {
        if (title.isNullOrBlank()) return true
        val text = title.toString()
        return text.startsWith("http://") || text.startsWith("https://") || text == "about:blank"
    }

    @JvmStatic
    fun handleWebViewPause(activity: Activity?, webView: WebView?) {
        if (activity?.isFinishing == true) {
            webView?.pauseTimers()
        }
    }

    @JvmStatic
    fun handleWebViewDestroy(webView: WebView?) {
        webView ?: return
        try {
            (webView.parent as? android.view.ViewGroup)?.removeView(webView)
            webView.stopLoading()
            webView.destroy()
        } catch (t: Throwable) {
            RifleLogger.e("RifleHostUtils", "destroy webview failed", t)
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText("url", text ?: ""))
    }

    /**
     * The app-log body of a web download: label "click_start_download" and ext_json holding the ad id,
     * its log extra and what the page said of the file.
     */
    @JvmStatic
    fun buildEventJson(adId: Long, logExtra: String?, url: String?, contentDisposition: String?, mimeType: String?): org.json.JSONObject {
        val ext = org.json.JSONObject()
            .put("ad_id", adId)
            .put("log_extra", logExtra ?: "")
            .put("download_url", url ?: "")
            .put("content_disposition", contentDisposition ?: "")
            .put("mime_type", mimeType ?: "")
        return org.json.JSONObject().put("label", "click_start_download").put("ext_json", ext)
    }

    @JvmStatic
    fun openInBrowser(context: Context, url: String?): Boolean = UrlUtils3.openUrl(context, url)
}
