// Stand-in for the Rifle hybrid-container SDK (web.WebDownloadStatusBar): the download bar of a web ad page; shown at the bottom of the container when the page has an app to download.
package com.bytedance.ies.android.rifle.web

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.DownloadStatusBar
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel

class WebDownloadStatusBar(
    context: Context?,
    rifleParams: RifleSchemaParams?,
    webKitModel: BDXWebKitModel?,
    schemaModel: Any?,
    downloadStatusProvider: AbsDownloadStatusBarProvider?
) : DownloadStatusBar(context, rifleParams, webKitModel, schemaModel, downloadStatusProvider) {
    private var boundWebView: WebView? = null

    override fun bindWebView(view: WebView?) {
        boundWebView = view
    }

    override fun bindContainerView(containerView: View, view: WebView?) {
        boundWebView = view ?: boundWebView
        RifleLogger.log("WebDownloadStatusBar", "bind, enabled=${getStatusBarProvider()?.isStatusBarEnabled() ?: true}")
    }

    override fun unbindContainerView(containerView: View, view: WebView?) {
        RifleLogger.log("WebDownloadStatusBar", "unbind")
    }
}
