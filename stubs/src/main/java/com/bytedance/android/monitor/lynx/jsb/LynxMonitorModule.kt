// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.lynx.jsb.LynxMonitorModule): the "hybridMonitor"
// Lynx module: a page's script reports an event to the monitor registered for the provider's view.
package com.bytedance.android.monitor.lynx.jsb

import android.content.Context
import com.lynx.jsbridge.LynxMethod
import com.lynx.jsbridge.LynxModule
import com.lynx.tasm.LynxView
import org.json.JSONObject

class LynxMonitorModule(context: Context, param: Any?) : LynxModule(context, param) {
    @LynxMethod
    fun reportEvent(eventName: String, eventType: Int, performance: String?, category: String?) {
        val view = (mParam as? MonitorViewProvider)?.view as? LynxView ?: return
        val config = com.bytedance.android.monitor.d.a.b(view) ?: return
        val send = Runnable {
            config.monitor.monitorStatusAndDuration(eventName, eventType, performance?.let { JSONObject(it) }, category?.let { JSONObject(it) })
        }
        config.executor?.execute(send) ?: send.run()
    }
}
