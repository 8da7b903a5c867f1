// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.TtLynxServices): the SDK's service locator. Its logger
// writes to the Android log; its event reporter hands events to the host's reporter set in the configuration in use (core.c).
package com.bytedance.sdk.ttlynx.core

import android.util.Log
import org.json.JSONObject

object TtLynxServices {
    @JvmStatic
    fun logger(): Logger = Logger

    @JvmStatic
    fun getEventReporter(): EventReporter = EventReporter

    object Logger {
        /** priority: an android.util.Log level. */
        fun log(priority: Int, tag: String, msg: String) {
            Log.println(priority.coerceIn(Log.VERBOSE, Log.ASSERT), tag.ifEmpty { "TTLynx" }, msg)
        }
    }

    object EventReporter {
        fun onEventV3(event: String, params: JSONObject?) {
            c_2.current?.eventReporter?.a(event, params)
        }
    }
}
