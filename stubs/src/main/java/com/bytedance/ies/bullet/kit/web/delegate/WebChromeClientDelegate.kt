// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a WebChromeClient bound to the web kit's view
// (also the old file chooser callbacks).
package com.bytedance.ies.bullet.kit.web.delegate

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService

open class WebChromeClientDelegate : WebChromeClient() {
    private var webKitViewService: IWebKitViewService? = null

    open fun bindWebKitViewService(webKitViewService: IWebKitViewService?) {
        this.webKitViewService = webKitViewService
    }

    open fun getWebKitViewService(): IWebKitViewService? = webKitViewService

    open fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        uploadMsg.onReceiveValue(null)
    }

    open fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        uploadMsg.onReceiveValue(null)
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        uploadMsg.onReceiveValue(null)
    }
}
