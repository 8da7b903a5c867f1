/*
 * Builds the host-side settings and services that the Bullet SDK needs at start-up. These are a
 * reporter, page, schema, resource loader, monitor and debug configs, plus a view service. Every
 * value is fixed once in the constructor from the host context dependency and a RifleBuilder.
 * RifleService later reads them one by one in initializeBulletInternal and copies them into a
 * BulletInitConfig before BulletSdk.init. The view service supplies a loading view and layout
 * params only for the "popup" type, and returns null for every other type and for all error views.
 */
package com.bytedance.ies.android.rifle

import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.android.rifle.container.RifleContainerActivity
import com.bytedance.ies.android.rifle.initializer.RifleBuilder
import com.bytedance.ies.android.rifle.initializer.RifleReporter
import com.bytedance.ies.android.rifle.utils.DialogHelper
import com.bytedance.ies.android.rifle.utils.GeckoConfigHelper
import com.bytedance.ies.bullet.core.common.DebugInfo
import com.bytedance.ies.bullet.service.base.IErrorView
import com.bytedance.ies.bullet.service.base.ILoadingView
import com.bytedance.ies.bullet.service.base.IPageConfig
import com.bytedance.ies.bullet.service.base.IReporter
import com.bytedance.ies.bullet.service.base.IViewService
import com.bytedance.ies.bullet.service.base.MonitorConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.page.PageConfig
import com.bytedance.ies.bullet.service.schema.BulletSchemaConfig
import com.bytedance.ies.bullet.service.sdk.GlobalSchemaConfig

class BulletHostDepend(hostDepend: IHostContextDepend, rifleBuilder: RifleBuilder) {

    val reporter: IReporter

    val pageConfig: IPageConfig

    val resourceConfig: ResourceLoaderConfig?

    val application: Application

    val lynxConfig: ILynxConfig

    val bulletService: IViewService

    val tag: String

    val debuggable: Boolean

    val debugInfo: DebugInfo

    val monitorConfig: MonitorConfig

    val schemaConfig: GlobalSchemaConfig

    /**
     * Every val is assigned exactly once here; tag must be set before monitorConfig and
     * schemaConfig because both read it.
     */
    init {
        reporter = RifleReporter()


        application = hostDepend.application
        tag = "Rifle"

        // Debuggability comes from the globally registered host context, not from the hostDepend
        // parameter, and falls back to false when none is registered.
        val host = BaseRuntime.getHostContextDepend()
        debugInfo = DebugInfo().apply {
            // Without a debug config the prefix stays "Rifle" and the debug tag view is shown,
            // since showDebugTagView defaults to true.
            debugTagPrefix = rifleBuilder.debugConfig?.tagPrefix ?: "Rifle"
            isShowDebugTagView = rifleBuilder.debugConfig?.showDebugTagView ?: true
        }
        debuggable = host?.isDebuggable() ?: false
        lynxConfig = LynxConfigImpl()
        monitorConfig = MonitorConfig.Builder()
            .bizTag(tag)
            .appKey(rifleBuilder.monitorAppKey ?: "")
            .monitorId("1288")
            .build()
        pageConfig = PageConfig(RifleContainerActivity::class.java)
        // May be null; it is passed unchanged to setResourceLoaderConfig.
        resourceConfig = GeckoConfigHelper.createLoaderConfig(hostDepend.applicationContext, rifleBuilder.resourceLoadDepend)
        schemaConfig = BulletSchemaConfig(tag)
        bulletService = object : BaseBulletService(),
            IViewService {
            // Only the "popup" type yields a loading view; any other type string gets null, and
            // Bullet receives no custom view for it.
            override fun createLoadingView(context: Context, type: String): ILoadingView? {
                return when (type) {
                    "popup" -> PopupLoadingView(context)
                    else -> null
                }
            }

            override fun createErrorView(context: Context, type: String): IErrorView? {
                return null
            }

            override fun getLoadingViewLayoutParams(type: String): FrameLayout.LayoutParams? {
                return when (type) {
                    "popup" -> {
                        // The popup loading view fills its parent in both directions and is
                        // centred.
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            gravity = Gravity.CENTER
                        }
                    }
                    else -> null
                }
            }

            override fun getErrorViewLayoutParams(type: String): FrameLayout.LayoutParams? {
                return null
            }
        }
    }

    private class LynxConfigImpl : ILynxConfig

    /**
     * Keeps the context it was created with and calls DialogHelper.createLoadingView each time
     * getView is called.
     */
    private class PopupLoadingView(private val context: Context) : ILoadingView {
        override fun getView(): View? = DialogHelper.createLoadingView(context)
    }
}
