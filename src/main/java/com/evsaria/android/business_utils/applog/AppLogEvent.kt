package com.evsaria.android.business_utils.applog

import com.evsaria.android.social.base.applog.AppLogService
import org.json.JSONObject

/**
 * An event for the app log: a name and its params. Built with
 * `AppLogEvent.Builder.obtain("event").setType(..).setExtra(k, v).postEvent()`; on post the
 * registered AppLogListeners may add params, then the event goes to the app log service
 * (AppLogService.get().onEventV3). Before the service is initialised the event is dropped.
 */
class AppLogEvent private constructor(val eventName: String, val params: HashMap<String, Any?>) {

    fun toJson(): JSONObject {
        val json = JSONObject()
        for ((key, value) in params) {
            json.put(key, value ?: JSONObject.NULL)
        }
        return json
    }

    class Builder private constructor(private val eventName: String) {
        private val params = HashMap<String, Any?>()

        fun setType(type: String?): Builder = setExtra("type", type)

        fun setModule(module: String?): Builder = setExtra("module", module)

        fun setBelong(belong: String?): Builder = setExtra("belong", belong)

        fun setPage(page: String?): Builder = setExtra("page", page)

        fun setEnterFrom(enterFrom: String?): Builder = setExtra("enter_from", enterFrom)

        fun setSource(source: String?): Builder = setExtra("source", source)

        /** Whether the event's ids are valid; sent as data_valid 1/0. */
        fun setDataValid(valid: Boolean): Builder = setExtra("data_valid", if (valid) 1 else 0)

        /** A param; a null value is dropped. */
        fun setExtra(key: String?, value: Any?): Builder {
            if (key != null && value != null) {
                params[key] = value
            }
            return this
        }

        fun setExtras(extras: Map<String, Any?>?): Builder {
            extras?.forEach { (key, value) -> setExtra(key, value) }
            return this
        }

        fun setExtras(extras: JSONObject?): Builder {
            extras?.keys()?.forEach { key -> setExtra(key, extras.opt(key)) }
            return this
        }

        fun build(): AppLogEvent = AppLogEvent(eventName, HashMap(params))

        /** Lets the registered listeners fill params, then sends the event. */
        fun postEvent() {
            val event = build()
            AppLogRegistry.fill(event.params)
            AppLogDebugUtil.log("AppLogEvent", "${event.eventName} ${event.params}")
            AppLogService.get()?.onEventV3(event.eventName, event.toJson())
        }

        companion object {
            @JvmStatic
            fun obtain(eventName: String): Builder = Builder(eventName)

            @JvmStatic
            fun newInstance(eventName: String): Builder = Builder(eventName)
        }
    }
}
