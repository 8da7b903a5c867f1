// Stand-in for the hybrid monitor SDK v2 (com.bytedance.android.monitorV2.lynx.jsb): the "hybridMonitor" Lynx module:
// a page's script reports an event, which goes to the monitor registered for the provider's view.
package com.bytedance.android.monitorV2.lynx.jsb

import android.content.Context
import com.bytedance.android.monitorV2.lynx_helper.LynxViewMonitorHelper
import com.lynx.jsbridge.LynxMethod
import com.lynx.jsbridge.LynxModule
import com.lynx.tasm.LynxView
import org.json.JSONObject

/** Holds the LynxView once it is built. */
open class LynxViewProvider {
    var view: LynxView? = null
}

class LynxViewMonitorModule(context: Context, param: Any?) : LynxModule(context, param) {
    @LynxMethod
    fun reportEvent(eventName: String, status: String?, cost: String?) {
        val view = (mParam as? LynxViewProvider)?.view ?: return
        val config = LynxViewMonitorHelper.configOf(view) ?: return
        if (!config.enableMonitor) return
        val send = Runnable {
            config.monitor.monitorStatusAndDuration(eventName, 0, status?.let { JSONObject(it) }, cost?.let { JSONObject(it) })
        }
        config.executor?.execute(send) ?: send.run()
    }
}
