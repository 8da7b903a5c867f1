// Stand-in for the Rifle hybrid-container SDK (initializer.depend.global.IShareDepend): the host's share action behind the title bar's share button.
package com.bytedance.ies.android.rifle.initializer.depend.global

import android.app.Activity
import android.webkit.WebView
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory

interface IShareDepend {
    fun share(activity: Activity, shareInfo: ShareInfo, webView: WebView?, providerFactory: ContextProviderFactory)
}
