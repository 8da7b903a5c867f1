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

    class Builder private constructor(private var eventName: String) {
        private val params = HashMap<String, Any?>()

        // V1 (category/tag, label, value) form used by the ad events (ad-service): kept apart from
        // the V3 params until postV1Event or convertV1ToV3.
        private var v1Tag: String? = null
        private var v1Label: String? = null
        private var v1Value = 0L
        private var v1ExtValue = 0L
        private val v1Extras = JSONObject()

        fun setV1Tag(tag: String?): Builder = apply { v1Tag = tag }

        fun setV1Label(label: String?): Builder = apply { v1Label = label }

        fun setV1Value(value: Long): Builder = apply { v1Value = value }

        fun setV1ExtValue(extValue: Long): Builder = apply { v1ExtValue = extValue }

        /** A V1 extra; a null key or value is dropped. */
        fun setV1Extra(key: String?, value: Any?): Builder = apply {
            if (key != null && value != null) {
                v1Extras.put(key, value)
            }
        }

        fun setV1Extras(extras: Map<String, Any?>?): Builder = apply {
            extras?.forEach { (key, value) -> setV1Extra(key, value) }
        }

        /** The V1 ext json: its keys join the V1 extras. */
        fun setV1ExtJson(extJson: JSONObject?): Builder = apply {
            extJson?.keys()?.forEach { key -> setV1Extra(key, extJson.opt(key)) }
        }

        fun setEventName(name: String): Builder = apply { eventName = name }

        /** Copies name, V3 params and V1 fields, so the copy can be changed and posted apart. */
        fun cloneMe(): Builder {
            val copy = Builder(eventName)
            copy.params.putAll(params)
            copy.v1Tag = v1Tag
            copy.v1Label = v1Label
            copy.v1Value = v1Value
            copy.v1ExtValue = v1ExtValue
            v1Extras.keys().forEach { key -> copy.v1Extras.put(key, v1Extras.opt(key)) }
            return copy
        }

        /**
         * Turns the V1 fields into V3 params: the label (else the name) names the event; tag,
         * value (as value) and ext_value go in as params, with the V1 extras.
         */
        fun convertV1ToV3(): Builder = apply {
            v1Label?.let { eventName = it }
            setExtra("tag", v1Tag)
            setExtra("value", v1Value)
            if (v1ExtValue != 0L) {
                setExtra("ext_value", v1ExtValue)
            }
            setExtras(v1Extras)
        }

        /** Sends the V1 event: category "umeng", the tag, label, value, ext value and extras. */
        fun postV1Event() {
            val extras = JSONObject()
            v1Extras.keys().forEach { key -> extras.put(key, v1Extras.opt(key)) }
            AppLogRegistry.fill(params)
            params.forEach { (key, value) -> if (!extras.has(key)) extras.put(key, value ?: JSONObject.NULL) }
            AppLogDebugUtil.log("AppLogEvent", "v1 $v1Tag ${v1Label ?: eventName} $v1Value $extras")
            AppLogService.get()?.onEvent(null, "umeng", v1Tag, v1Label ?: eventName, v1Value, v1ExtValue, extras)
        }

        /** Starts this builder's params from a V3 event's json (the name is the builder's own). */
        fun from(name: String, json: JSONObject?): Builder = apply {
            eventName = name
            setExtras(json)
        }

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
            fun obtain(eventName: String?): Builder = Builder(eventName ?: "")

            @JvmStatic
            fun newInstance(eventName: String): Builder = Builder(eventName)

            /** A builder with no name yet: the caller names the event with setEventName. */
            @JvmStatic
            fun newInstance(): Builder = Builder("")
        }
    }
}
