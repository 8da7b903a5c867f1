/*
 * Forwards video-thread errors and monitoring events to EnsureManager and MonitorHelper; each
 * method first lets PatchProxy.proxy handle the call and returns early when it reports
 * isSupported.
 */
package com.evsaria.android.i_supplayer.thread.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.business_utils.monitor.MonitorHelper
import org.json.JSONObject

object VideoThreadMonitor {
    /**
     * Returns the object itself.
     */
    val instance: VideoThreadMonitor get() = this

    // 热修复补丁入口
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun reportError(t: Throwable, msg: String) {
        if (PatchProxy.proxy(arrayOf(t, msg), this, changeQuickRedirect, false, 12118)
                .isSupported) {
            return
        }
        // The throwable is passed on unchanged; only the message gets the "VideoThreadMonitor: "
        // prefix.
        EnsureManager.ensureNotReachHere(t, "VideoThreadMonitor: $msg")
    }

    fun reportMonitorEvent(serviceName: String, category: JSONObject, metric: JSONObject, extraLog: JSONObject) {
        if (PatchProxy.proxy(arrayOf(serviceName, category, metric, extraLog), this, changeQuickRedirect, false, 12117)
                .isSupported) {
            return
        }
        MonitorHelper.monitorEvent(serviceName, category, metric, extraLog)
    }
}
