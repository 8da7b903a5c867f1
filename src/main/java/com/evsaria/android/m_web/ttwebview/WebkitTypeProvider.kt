package com.evsaria.android.m_web.ttwebview

import android.content.Context
import android.webkit.WebView

/**
 * Which WebView kernel pages run on. The start-up task initTTWebView asks for the TTWebView
 * kernel; the app ships no TTWebView kernel, so pages use the system WebView and the type reads
 * "system" (before initTTWebView has run it reads "unknown").
 */
object WebkitTypeProvider {
    const val TYPE_UNKNOWN = "unknown"
    const val TYPE_SYSTEM = "system"
    const val TYPE_TTWEBVIEW = "ttwebview"
    private const val TTWEBVIEW_SDK_CLASS = "com.bytedance.lynx.webview.TTWebSdk"

    @Volatile
    private var webkitType = TYPE_UNKNOWN
    @Volatile
    var appId: String? = null
        private set
    @Volatile
    var channel: String? = null
        private set

    @JvmStatic
    fun initTTWebView(context: Context, appId: String?, channel: String?) {
        this.appId = appId
        this.channel = channel
        webkitType = if (isTTWebViewPresent(context)) TYPE_TTWEBVIEW else TYPE_SYSTEM
    }

    private fun isTTWebViewPresent(context: Context): Boolean = try {
        Class.forName(TTWEBVIEW_SDK_CLASS, false, context.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    @JvmStatic
    fun getWebkitType(): String = webkitType

    /** The user agent of the kernel in use, as pages see it. */
    @JvmStatic
    fun getUserAgent(context: Context): String? = try {
        WebView(context).settings.userAgentString
    } catch (e: Throwable) {
        null
    }
}
