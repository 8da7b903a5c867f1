// Stand-in for the Rifle hybrid-container SDK (monitor.RifleTracker): reports each public API call of Rifle to the host's event log.
package com.bytedance.ies.android.rifle.monitor

import com.bytedance.ies.android.base.runtime.BaseRuntime
import org.json.JSONObject

object RifleTracker {
    @JvmStatic
    @JvmOverloads
    fun reportApiCall(containerId: String? = null, url: String? = null, apiName: String) {
        val params = JSONObject()
        params.put("api_name", apiName)
        containerId?.let { params.put("container_id", it) }
        url?.let { params.put("url", it) }
        BaseRuntime.getAppLogDepend()?.onEventV3Json("rifle_api_call", params)
    }
}
