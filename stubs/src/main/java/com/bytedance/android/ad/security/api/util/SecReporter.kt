// Stand-in for the ad security SDK's reporter (com.bytedance.android.ad.security.api.util.SecReporter): events are
// written to the Android log and kept in memory (the last 50); nothing is uploaded.
package com.bytedance.android.ad.security.api.util

import android.util.Log
import org.json.JSONObject

object SecReporter {
    private val recent = ArrayList<JSONObject>()

    @JvmStatic
    fun report(event: String, category: String, logExtra: String, cid: String, extra: JSONObject?) {
        val record = JSONObject().put("event", event).put("category", category).put("cid", cid)
            .put("log_extra", logExtra).put("extra", extra ?: JSONObject())
        Log.i("AdSec-Report", record.toString())
        synchronized(recent) {
            recent.add(record)
            if (recent.size > 50) recent.removeAt(0)
        }
    }

    /** The events reported most recently, oldest first. */
    @JvmStatic
    fun recentReports(): List<JSONObject> = synchronized(recent) { ArrayList(recent) }
}
