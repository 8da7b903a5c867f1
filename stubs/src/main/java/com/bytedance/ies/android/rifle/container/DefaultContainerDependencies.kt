// Stand-in for the Rifle hybrid-container SDK (container.DefaultContainerDependencies): the dependencies as a RifleContainerBuilder gives them.
package com.bytedance.ies.android.rifle.container

import com.bytedance.ies.android.rifle.initializer.depend.business.AbsDownloadStatusBarProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.AbsTitleBarIconResIdProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IDisableSwipeHandler
import com.bytedance.ies.android.rifle.initializer.depend.business.IOverScrollListener
import com.bytedance.ies.android.rifle.initializer.depend.business.IRifleUrlInterceptor
import com.bytedance.ies.android.rifle.initializer.depend.business.IWebScrollListener
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.kit.web.delegate.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate

class DefaultContainerDependencies(
    private val builder: RifleContainerBuilder,
    override val webViewClient: WebViewClientDelegate?,
    override val webChromeClient: WebChromeClientDelegate?
) : ContainerDependencies {
    override val bulletLifeCycle: IBulletLifeCycle? get() = builder.bulletLifeCycle
    override val titleBarIconResIdProvider: AbsTitleBarIconResIdProvider? get() = builder.titleBarIconResIdProvider
    override val downloadStatusBarProvider: AbsDownloadStatusBarProvider? get() = builder.downloadStatusBarProvider
    override val webScrollListener: IWebScrollListener? get() = builder.webScrollListener
    override val overScrollListener: IOverScrollListener? get() = builder.overScrollListener
    override val urlInterceptor: IRifleUrlInterceptor? get() = builder.urlInterceptor
    override val disableSwipeHandler: IDisableSwipeHandler? get() = builder.disableSwipeHandler
    override val webEventObserver: android.view.View.OnTouchListener? get() = builder.touchListener
    override val bottomBarContentProvider: com.bytedance.ies.android.rifle.initializer.depend.business.AbsBottomBarContentProvider?
        get() = builder.bottomBarContentProvider
    override val monitorReportHelper: com.bytedance.ies.bullet.service.base.IMonitorReportService?
        get() = com.bytedance.ies.bullet.service.base.impl.ServiceCenter.instance()
            .get(com.bytedance.ies.bullet.service.base.IMonitorReportService::class.java)
    override val additionalHttpHeaders: Map<String, String>? get() = builder.lazyHeaders.takeIf { it.isNotEmpty() }

    @Suppress("UNCHECKED_CAST")
    override val customConfig: Map<String, Any?>? get() = builder.containerParams as Map<String, Any?>?

    /** Downloads from the page are allowed unless the builder hides the bottom bar. */
    override fun isDownloadEnabled(): Boolean = builder.bottomBarVisible
}
