/*
 * Forwards ttlynx analytics events to AppLogEvent and copies any JSON parameters into a map of
 * extras.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent

import java.util.HashMap

import org.json.JSONObject

internal class LynxEventReporter : com.bytedance.sdk.ttlynx.api.a.c {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(eventName: String?, params: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(eventName, params),
                this,
                changeQuickRedirect,
                false,
                15626
            ).isSupported
        ) return

        // Null or empty names are dropped without logging. Past this check eventName is smart-cast
        // to non-null.
        if (eventName.isNullOrEmpty()) return

        if(params == null) {
            AppLogEvent.Builder.obtain(eventName).postEvent()
        } else {
            val paramsMap = HashMap<String, Any?>()
            // Only top-level keys are copied, and values go in as opt returns them. For example,
            // {"a":1,"b":{"c":2}} gives a→1 and b→a JSONObject, and a JSON null arrives as
            // JSONObject.NULL.
            params.keys().forEach {
                paramsMap[it] = params.opt(it)
            }
            val builder = AppLogEvent.Builder.obtain(eventName).setExtras(paramsMap)
            builder.postEvent()
        }
    }
}
