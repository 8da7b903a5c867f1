// Stand-in for the hybrid monitor SDK's log (com.bytedance.android.monitorV2.logger.MonitorLog).
package com.bytedance.android.monitorV2.logger

import android.util.Log

object MonitorLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
