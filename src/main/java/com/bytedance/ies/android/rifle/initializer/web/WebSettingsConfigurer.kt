/*
 * Configures WebView settings in two steps: create and the chained setters record flags, then
 * configure applies them. configure also sets fixed values for text zoom, overview mode, mixed
 * content, third-party cookies and long press. Only three flags have setters; the rest keep their
 * initial true value. The context is held weakly and only checked for presence, so configure does
 * nothing once it has been collected.
 */
package com.bytedance.ies.android.rifle.initializer.web

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.ViewCompat
import com.bytedance.common.util.HoneyCombV11Compat
import com.bytedance.common.util.JellyBeanMR1V17Compat
import com.bytedance.common.util.LollipopV21Compat
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.WebViewUtils
import java.lang.ref.WeakReference

public class WebSettingsConfigurer private constructor(context: Context) {

    public companion object {

        public fun create(context: Context): WebSettingsConfigurer {
            return WebSettingsConfigurer(context)
        }
    }

    private val contextRef = WeakReference(context)

    private var javaScriptEnabled = true

    private var supportZoom = true

    private var wideViewPortEnabled = true

    private var useCache = true

    private var domStorageEnabled = true

    private var fileAccessAllowed = true

    private var loadImages = true

    private var hardwareAccelerated = true

    private var mediaPlaybackRequiresUserGesture = true

    public fun setHardwareAccelerated(hardwareAccelerated: Boolean): WebSettingsConfigurer {
        this.hardwareAccelerated = hardwareAccelerated
        return this
    }

    public fun setUseCache(useCache: Boolean): WebSettingsConfigurer {
        this.useCache = useCache
        return this
    }

    public fun setMediaPlaybackRequiresUserGesture(mediaPlaybackRequiresUserGesture: Boolean): WebSettingsConfigurer {
        this.mediaPlaybackRequiresUserGesture = mediaPlaybackRequiresUserGesture
        return this
    }

    @SuppressLint("SetJavaScriptEnabled", "CI_InlinedApi")
    public fun configure(webView: WebView?) {
        // Nothing changes when the WebView is null, the context is gone, or the WebView has no
        // settings.
        if (webView == null || contextRef.get() == null) return

        val webSettings = webView.settings ?: return

        try {
            webSettings.javaScriptEnabled = javaScriptEnabled
        } catch (e: Throwable) {
            RifleLogger.e("SSWebSettings", "setJavaScriptEnabled failed", e)
        }

        try {
            // Zoom support turns on built-in zoom gestures but hides the on-screen zoom buttons.
            if (supportZoom) {
                webSettings.setSupportZoom(true)
                webSettings.setBuiltInZoomControls(true)

                HoneyCombV11Compat.setDisplayZoomControl(webSettings, false)
            } else {
                webSettings.setSupportZoom(false)
            }
        } catch (ignored: Throwable) {
        }

        webSettings.textZoom = 100
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = wideViewPortEnabled
        webSettings.domStorageEnabled = domStorageEnabled
        // The cache mode is changed only to turn caching off; otherwise the WebView default stays.
        if (!useCache) {
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        val landPageConfig = RifleSettingManager.instance.getLandPageConfig()
        // File access needs all three: a land page config, its enabled flag, and
        // fileAccessAllowed.
        webSettings.allowFileAccess = landPageConfig != null && landPageConfig.isEnabled && fileAccessAllowed

        webSettings.blockNetworkImage = !loadImages
        if (!hardwareAccelerated) {
            try {
                // Without hardware acceleration, the view draws with a software layer, and any
                // error here is ignored.
                ViewCompat.setLayerType(webView, View.LAYER_TYPE_SOFTWARE, null)
            } catch (e: Throwable) {
            }
        }
        JellyBeanMR1V17Compat.setMediaPlaybackRequiresUserGesture(
            webView.settings,
            mediaPlaybackRequiresUserGesture
        )
        // Long press is always turned off here, which clears any listener and makes the view not
        // long-clickable.
        enableLongClick(webView, false)

        WebViewUtils.prepare(webView)

        // Compatibility mode lets some insecure content load on secure pages, and third-party
        // cookies are accepted.
        LollipopV21Compat.setMixedContentMode(webView.settings, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        LollipopV21Compat.setAcceptThirdPartyCookies(webView, true)
    }

    private fun enableLongClick(webView: WebView, enable: Boolean) {
        if (enable) {
            webView.isLongClickable = true
            webView.setOnLongClickListener(WebLongClickListener)
        } else {
            webView.setOnLongClickListener(null)
            webView.isLongClickable = false
        }
    }
}
