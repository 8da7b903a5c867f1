// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a web kit's view client that is also told when the kit's view exists.
package com.bytedance.ies.bullet.kit.web.client

import android.webkit.WebViewClient
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService

abstract class WebClientDelegate : WebViewClient() {
    open fun onKitViewCreated(service: IWebKitViewService?) {}
}
