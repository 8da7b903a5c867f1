package com.evsaria.android.webui

import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * What the app lends the web pages: how a downloaded file is named, sharing a page, and the time a
 * page was looked at. Set through WebUiDependManager.
 */
interface WebUiDepend {
    /** 1: the MD5 of the URL; 2: the file name the URL and MIME type give. */
    fun getDownloadNameStrategy(): Int

    fun shareWebPage(page: Fragment, webView: WebView?)

    fun onPageStayDuration(url: String?, duration: Long)
}
