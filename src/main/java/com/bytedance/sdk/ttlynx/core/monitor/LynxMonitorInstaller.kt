/*
 * Connects LynxView instances to the hybrid monitor SDK in two steps. First, registerMonitorModule
 * registers the hybridMonitor module on a LynxViewBuilder with a new LynxViewProvider and returns
 * a binder. That binder's bindView later puts the built view into the provider, so the module can
 * reach it. Second, registerMonitor turns the host HybridMonitorConfig into a
 * LynxViewMonitorConfig and registers it for a given view. Monitor events reach the host through
 * HybridMonitorAdapter when the host supplies a callback, and through HybridMonitorDefault
 * otherwise.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.android.monitorV2.lynx.config.LynxViewMonitorConfig
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorModule
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewProvider
import com.bytedance.android.monitorV2.lynx_helper.LynxViewMonitorHelper
import com.bytedance.android.monitorV2.webview.HybridMonitorDefault
import com.bytedance.android.monitorV2.webview.IHybridMonitor
import com.bytedance.common.utility.concurrent.TTExecutors
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import org.json.JSONObject

/**
 * 把宿主提供的 [HybridMonitorConfig] 适配为监控 SDK 所需的 [LynxViewMonitorConfig]，
 * 并负责把 LynxView 注册到监控 SDK 上。
 */
internal object LynxMonitorInstaller : LynxMonitorRegistrar {

    /** 把 LynxView 注入给 hybridMonitor 模块使用的 LynxViewProvider。 */
    private class ProviderViewBinder(private val provider: LynxViewProvider) : LynxViewBinder {
        override fun bindView(lynxView: LynxView) {
            provider.view = lynxView
        }
    }

    /** 把 HybridMonitorConfig 上的监控回调适配到 IHybridMonitor。 */
    private class HybridMonitorAdapter(private val config: HybridMonitorConfig) : IHybridMonitor {
        override fun monitorStatusAndDuration(
            eventName: String?,
            statusRate: Int,
            status: JSONObject?,
            cost: JSONObject?
        ) {
            // The callback is fetched again on each event rather than kept from construction, so
            // if it has become null the event is silently dropped.
            config.monitorCallback()?.monitorStatusAndDuration(eventName, statusRate, status, cost)
        }
    }

    override fun registerMonitor(lynxView: LynxView, config: HybridMonitorConfig) {
        // The host callback is checked only once, when the view is registered, to choose between
        // the default monitor and the adapter.
        val hybridMonitor: IHybridMonitor =
            if (config.monitorCallback() == null) HybridMonitorDefault() else HybridMonitorAdapter(config)

        val lynxViewMonitorConfig = LynxViewMonitorConfig(config.bid(), hybridMonitor)
        // Monitor work for this view runs on the shared normal executor from TTExecutors.
        lynxViewMonitorConfig.setExecutor(TTExecutors.getNormalExecutor())
        lynxViewMonitorConfig.setEnableMonitor(config.enableMonitor())

        // A null or empty virtual aid leaves the virtual AID unset on the config instead of
        // writing an empty value.
        config.virtualAid()?.takeIf { it.isNotEmpty() }?.let { lynxViewMonitorConfig.setVirtualAID(it) }

        LynxViewMonitorHelper.registerLynxMonitor(lynxView, lynxViewMonitorConfig)
    }

    override fun registerMonitorModule(lynxViewBuilder: LynxViewBuilder): LynxViewBinder {
        val provider = LynxViewProvider()
        // The provider is handed to the module as its parameter, but its view stays unset until
        // bindView on the returned binder runs with the built LynxView.
        lynxViewBuilder.registerModule("hybridMonitor", LynxViewMonitorModule::class.java, provider)
        return ProviderViewBinder(provider)
    }
}
