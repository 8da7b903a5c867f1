package com.bytedance.awemeopen.infra.plugs.applog

import org.json.JSONObject

/** Merging of an event's params with the registered provider's. */
object AoEventUtils {
    /** Copies every key of extra into params (extra's value wins); nothing happens when either is null. */
    fun addParams(params: JSONObject?, extra: JSONObject?) {
        if (params == null || extra == null) return
        val keys = extra.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            params.put(key, extra.opt(key))
        }
    }
}
