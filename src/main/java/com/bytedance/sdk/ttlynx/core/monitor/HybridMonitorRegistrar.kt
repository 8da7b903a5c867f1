/*
 * Registers the hybridMonitor module on a LynxViewBuilder and builds a monitor for a LynxView from
 * a HybridMonitorConfig. registerMonitorModule gives one MonitorViewProvider instance to both the
 * builder and the returned MonitorViewWrapper, so the two share it. attachMonitorToView picks a
 * status callback depending on whether the config has a monitor callback. It then applies the
 * config's settings and hands the result, together with the view, to
 * com.bytedance.android.monitor.d.a.a.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import android.text.TextUtils
import com.bytedance.android.monitor.lynx.a.b
import com.bytedance.android.monitor.lynx.jsb.LynxMonitorModule
import com.bytedance.android.monitor.lynx.jsb.MonitorViewProvider
import com.bytedance.android.monitor.webview.d_2
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder

/**
 * 使用 Hybrid Monitor 的默认实现
 */
object HybridMonitorRegistrar : LynxMonitorRegistrar {

    override fun registerMonitorModule(builder: LynxViewBuilder): LynxViewBinder {
        val moduleClass = LynxMonitorModule::class.java
        val monitorViewProvider = MonitorViewProvider()
        // The same provider goes to the builder and into the returned wrapper, so a later bindView
        // on that wrapper sets the view on the object this registration holds.
        builder.registerModule("hybridMonitor", moduleClass, monitorViewProvider)
        return MonitorViewWrapper(monitorViewProvider)
    }

    override fun attachMonitorToView(
        lynxView: LynxView,
        hybridMonitorConfig: HybridMonitorConfig
    ) {

        // With no monitor callback in the config, d_2() is used. Otherwise a
        // MonitorStatusForwarder is used, which reads getMonitorCallback() again on every status
        // call.
        val webViewMonitor = b(
            hybridMonitorConfig.getBid(),
            if (hybridMonitorConfig.getMonitorCallback() == null)
                d_2()
            else
                MonitorStatusForwarder(
                    hybridMonitorConfig
                )
        ).apply {
            a(TTExecutors.getNormalExecutor())
            c(hybridMonitorConfig.getPerfSetting())
            b(hybridMonitorConfig.getReportSetting())
            d(hybridMonitorConfig.getErrorSetting())
            e(hybridMonitorConfig.getBlankSetting())
            a(hybridMonitorConfig.getCommonSetting())
            // The container name is applied only when it is neither null nor empty, since
            // TextUtils.isEmpty treats both the same.
            if (!TextUtils.isEmpty(hybridMonitorConfig.getContainerName())) {
                a(hybridMonitorConfig.getContainerName())
            }
        }
        com.bytedance.android.monitor.d.a.a(lynxView, webViewMonitor)
    }

}
