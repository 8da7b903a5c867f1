// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.k): the monitor report service of the TTLynx kit;
// forwards the kit's events to the host's event reporter.
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.sdk.ttlynx.core.c_2
import org.json.JSONObject

class k : BaseBulletService(), IMonitorReportService {
    fun report(eventName: String, params: JSONObject?) {
        c_2.current?.eventReporter?.a(eventName, params)
    }

    fun getReportBid(): String = "ttlynx"
}
