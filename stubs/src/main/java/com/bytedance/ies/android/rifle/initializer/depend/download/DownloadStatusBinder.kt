// Stand-in for the Rifle hybrid-container SDK (initializer.depend.download.DownloadStatusBinder): ties an ad page's download bar to its container and WebView.
package com.bytedance.ies.android.rifle.initializer.depend.download

import android.view.View
import android.webkit.WebView

interface DownloadStatusBinder {
    fun bindWebView(view: WebView?)

    fun bindContainerView(containerView: View, view: WebView?)

    fun unbindContainerView(containerView: View, view: WebView?)
}
