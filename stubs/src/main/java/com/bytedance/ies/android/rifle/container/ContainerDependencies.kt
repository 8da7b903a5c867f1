// Stand-in for the Rifle hybrid-container SDK (container.ContainerDependencies): what a loader gave a container, read by its web kit.
package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsTitleBarIconResIdProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IDisableSwipeHandler
import com.bytedance.ies.android.rifle.initializer.depend.business.IOverScrollListener
import com.bytedance.ies.android.rifle.initializer.depend.business.IRifleUrlInterceptor
import com.bytedance.ies.android.rifle.initializer.depend.business.IWebScrollListener
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate

interface ContainerDependencies {
    val bulletLifeCycle: IBulletLifeCycle?
    val titleBarIconResIdProvider: AbsTitleBarIconResIdProvider?
    val downloadStatusBarProvider: AbsDownloadStatusBarProvider?
    val webScrollListener: IWebScrollListener?
    val overScrollListener: IOverScrollListener?
    val urlInterceptor: IRifleUrlInterceptor?
    val disableSwipeHandler: IDisableSwipeHandler?
    val additionalHttpHeaders: Map<String, String>?
    val customConfig: Map<String, Any?>?
    val webViewClient: WebViewClientDelegate?
    val webChromeClient: WebChromeClientDelegate?
    /** Sees the page WebView's touch events. */
    val webEventObserver: android.view.View.OnTouchListener?

    val bottomBarContentProvider: com.bytedance.ies.android.rifle.initializer.depend.business.AbsBottomBarContentProvider?

    /** Where the page's monitor events go: the bid's IMonitorReportService, if one is registered. */
    val monitorReportHelper: com.bytedance.ies.bullet.service.base.IMonitorReportService?

    fun isDownloadEnabled(): Boolean
}
