/*
 * Forwards Rifle's monitoring calls to the host's APM. ensureNotReachHere goes to EnsureManager,
 * and the four monitor methods go to the matching MonitorUtils methods with their arguments
 * unchanged. Each override first offers the same arguments to PatchProxy with the companion field
 * changeQuickRedirect and returns without forwarding when it reports isSupported.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime

import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.android.base.runtime.depend.AbsMonitorDepend
import com.bytedance.services.apm.api.EnsureManager
import org.json.JSONObject

/**
 * Extends the abstract AbsMonitorDepend rather than implementing an interface, so members not
 * overridden here keep the base class behaviour.
 */
class MonitorDepend : AbsMonitorDepend() {
    override fun ensureNotReachHere(e: Throwable, message: String?, data: Map<String, String>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(e, message, data), this, changeQuickRedirect, false, 26018).isSupported) {
            return
        }
        // The Throwable, message and data map reach EnsureManager in the order received.
        EnsureManager.ensureNotReachHere(e, message, data)
    }

    override fun monitorCommonLog(logType: String, logExtra: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(logType, logExtra), this, changeQuickRedirect, false, 26019).isSupported) {
            return
        }
        MonitorUtils.monitorCommonLog(logType, logExtra)
    }

    override fun monitorStatusAndDuration(
        serviceName: String,
        status: Int,
        duration: JSONObject?,
        logExtra: JSONObject?
    ) {
        // status is boxed as an Int inside the argument array, and null duration or logExtra
        // objects are passed through as null.
        if (PatchProxy.proxy(arrayOf<Any?>(serviceName, status, duration, logExtra),
                this,
                changeQuickRedirect,
                false,
                26020).isSupported
        ) {
            return
        }
        MonitorUtils.monitorStatusAndDuration(serviceName, status, duration, logExtra)
    }

    override fun monitorStatusRate(serviceName: String, status: Int, logExtra: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(serviceName, status, logExtra),
                this,
                changeQuickRedirect,
                false,
                26016).isSupported
        ) {
            return
        }
        MonitorUtils.monitorStatusRate(serviceName, status, logExtra)
    }

    /**
     * metric, category and extra are JSON objects handed to MonitorUtils.monitorEvent in the order
     * received, with serviceName first.
     */
    override fun monitorEvent(serviceName: String, metric: JSONObject?, category: JSONObject?, extra: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(serviceName, metric, category, extra),
                this,
                changeQuickRedirect,
                false,
                26017).isSupported
        ) {
            return
        }
        MonitorUtils.monitorEvent(serviceName, metric, category, extra)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
