/*
 * Stores the context and configuration given to initialize and, in the same call, starts
 * monitoring, foreground tracking, debug logging and network change listening. The getters work
 * only after initialize has run.
 */
package com.bytedance.upc.common

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bytedance.upc.UpcConfig
import com.bytedance.upc.common.activity.ForegroundTracker
import com.bytedance.upc.common.log.LogManager
import com.bytedance.upc.common.monitor.MonitorInitializer2
import com.bytedance.upc.common.network.UpcNetChangeManager

internal class UpcInitializer : UpcEnvironment {

    private var context: Context? = null
    private var configuration: UpcConfig? = null

    override fun initialize(context: Context, configuration: UpcConfig) {
        this.context = context
        this.configuration = configuration
        setupComponents()
    }

    override fun getContext(): Context {
        // Throws a NullPointerException if called before initialize.
        return context!!
    }

    override fun getConfiguration(): UpcConfig {
        return configuration!!
    }

    private fun setupComponents() {
        MonitorInitializer2.initMonitor(context, configuration, null)
        (context as Application).registerActivityLifecycleCallbacks(ForegroundTracker)
        // Debug logging is on when isDebug is true or the channel is exactly "local_test"; a null
        // configuration leaves it off.
        LogManager.setDebug(configuration?.isDebug == true || configuration?.channelConfig?.channel == "local_test")
        try {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            ReceiverRegistrar.register(context as Application, UpcNetChangeManager.receiver(), filter)
        } catch (ignored: Throwable) {

        }
    }

}
