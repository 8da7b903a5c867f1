// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.TtLynxServices): the SDK's service locator, one accessor
// function a service. Its logger writes to the Android log; its event and monitor reporters hand events to the
// host's reporters set in the configuration in use (core.c); its context is the one that configuration holds.
package com.bytedance.sdk.ttlynx.core

import android.app.Application
import android.util.Log
import org.json.JSONObject

object TtLynxServices {
    @JvmStatic
    fun logger(): Logger = Logger

    @JvmStatic
    fun eventReporter(): EventReporter = EventReporter

    @JvmStatic
    fun monitor(): Monitor = Monitor

    @JvmStatic
    fun getContext(): Application? = c_2.current?.context

    object Logger {
        /** priority: an android.util.Log level. */
        fun log(priority: Int, tag: String, msg: String) {
            Log.println(priority.coerceIn(Log.VERBOSE, Log.ASSERT), tag.ifEmpty { "TTLynx" }, msg)
        }

        fun info(tag: String, msg: String) = log(Log.INFO, tag, msg)

        @JvmOverloads
        fun warn(tag: String, msg: String, t: Throwable? = null) =
            log(Log.WARN, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))

        @JvmOverloads
        fun error(tag: String, msg: String, t: Throwable? = null) =
            log(Log.ERROR, tag, if (t == null) msg else msg + "\n" + Log.getStackTraceString(t))
    }

    object EventReporter {
        fun onEventV3(event: String, params: JSONObject?) {
            c_2.current?.eventReporter?.a(event, params)
        }
    }

    object Monitor {
        /** A monitor event (its category, metric and extra) to the host's monitor reporter. */
        @JvmOverloads
        fun monitorEvent(name: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject? = null) {
            c_2.current?.monitorReporter?.a(name, category, metric, extra)
        }
    }
}
