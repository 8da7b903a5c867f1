// Stand-in for the Rifle hybrid-container SDK (initializer.RifleReporter): Bullet's reporter, sending container events to the host's event log.
package com.bytedance.ies.android.rifle.initializer

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.bullet.service.base.IReporter
import org.json.JSONObject

class RifleReporter : IReporter {
    override fun report(eventName: String, params: JSONObject?) {
        BaseRuntime.getAppLogDepend()?.onEventV3Json(eventName, params ?: JSONObject())
    }
}
