/*
 * Keeps the arguments of one event call so the call can be made later: each create overload picks
 * one of three private variants and fills any missing argument, and send() passes the kept values
 * unchanged to the logging call that variant stands for. V1 goes to MobClickCombiner.onEvent,
 * while V3 and V3Bundle go to AppLogNewUtils.onEventV3 or onEventV3Bundle. Nothing is copied, so
 * later changes to a kept JSONObject or Bundle show up when the event is sent.
 */
package com.evsaria.android.social.base.applog_impl.core

import android.content.Context
import android.os.Bundle
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.lib.MobClickCombiner
import org.json.JSONObject

/** An event logged before AppLog was ready, kept to be sent once it is (send()). */
abstract class CachedEvent {
    abstract fun send()

    /**
     * Holds the Context it was created with, so the cached event keeps a reference to that context
     * until it is dropped.
     */
    private class V1(
        val context: Context?, val category: String?, val label: String?, val key: String?,
        val value: Long, val extValue: Long, val extra: JSONObject?
    ) : CachedEvent() {
        override fun send() = MobClickCombiner.onEvent(context, category, label, key, value, extValue, extra)
    }

    private class V3(val event: String?, val params: JSONObject?) : CachedEvent() {
        override fun send() = AppLogNewUtils.onEventV3(event, params)
    }

    private class V3Bundle(val event: String?, val params: Bundle?) : CachedEvent() {
        override fun send() = AppLogNewUtils.onEventV3Bundle(event, params)
    }

    companion object {
        @JvmStatic
        fun create(context: Context?, category: String?, label: String?, key: String?, value: Long, extValue: Long, extra: JSONObject?): CachedEvent =
            V1(context, category, label, key, value, extValue, extra)

        @JvmStatic
        fun create(context: Context?, category: String?, label: String?, key: String?, value: Long, extValue: Long): CachedEvent =
            V1(context, category, label, key, value, extValue, null)

        /**
         * The shorter overloads fill the gaps: no key means null, no extra means null, and the
         * shortest forms use 0L for value and extValue. For example, create(ctx, "c", "l") gives
         * V1(ctx, "c", "l", null, 0, 0, null).
         */
        @JvmStatic
        fun create(context: Context?, category: String?, label: String?, value: Long, extValue: Long, extra: JSONObject?): CachedEvent =
            V1(context, category, label, null, value, extValue, extra)

        @JvmStatic
        fun create(context: Context?, category: String?, label: String?, value: Long, extValue: Long): CachedEvent =
            V1(context, category, label, null, value, extValue, null)

        @JvmStatic
        fun create(context: Context?, category: String?, label: String?): CachedEvent = V1(context, category, label, null, 0L, 0L, null)

        @JvmStatic
        fun create(context: Context?, category: String?): CachedEvent = V1(context, category, null, null, 0L, 0L, null)

        /**
         * The two-argument create(event, params) overloads differ only in the params type, so a
         * call passing a bare null for params must cast it to pick one.
         */
        @JvmStatic
        fun create(event: String?, params: JSONObject?): CachedEvent = V3(event, params)

        @JvmStatic
        fun create(event: String?, params: Bundle?): CachedEvent = V3Bundle(event, params)
    }
}
