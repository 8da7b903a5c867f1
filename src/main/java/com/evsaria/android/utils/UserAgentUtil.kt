package com.evsaria.android.utils

import android.content.Context
import android.webkit.WebSettings

/** The system WebView's user agent, or the HTTP agent when no WebView is available. */
object UserAgentUtil {
    @JvmStatic
    fun getDefaultWebViewUserAgent(context: Context): String? {
        return try {
            WebSettings.getDefaultUserAgent(context)
        } catch (t: Throwable) {
            System.getProperty("http.agent")
        }
    }
}
