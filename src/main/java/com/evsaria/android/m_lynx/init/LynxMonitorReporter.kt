/*
 * Bridges ttlynx monitoring callbacks to MonitorHelper. The three-argument overload reports a
 * duration, and the four-argument overload reports an event with extra data. After the PatchProxy
 * check, the arguments, nulls included, are passed on unchanged.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.ttlynx.api.a.i
import com.evsaria.android.business_utils.monitor.MonitorHelper

import org.json.JSONObject

internal class LynxMonitorReporter : i {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(serviceID: String?, category: JSONObject?, metric: JSONObject?) {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(serviceID, category, metric),
            this,
            changeQuickRedirect,
            false,
            15629
        )
        if (patchProxy.isSupported) {
            return
        }
        // Null ids or JSON objects are not checked here; handling them is up to MonitorHelper.
        MonitorHelper.monitorDuration(serviceID, category, metric)
    }

    override fun a(
        service: String?,
        category: JSONObject?,
        metric: JSONObject?,
        extra: JSONObject?
    ) {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any?>(service, category, metric, extra),
            this,
            changeQuickRedirect,
            false,
            15627
        )
        if (patchProxy.isSupported) {
            return
        }
        // extra is forwarded only on this path; the duration overload has none to pass.
        MonitorHelper.monitorEvent(service, category, metric, extra)
    }
}
