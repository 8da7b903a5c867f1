// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.ReportInfo): one monitor event: its name, the page
// URL, the platform ("web", "lynx"), category and metric fields, whether it is high-frequency, and extra fields.
package com.bytedance.ies.bullet.service.base

import org.json.JSONObject

class ReportInfo(
    private val eventName: String,
    val url: String?,
    val platform: String?,
    val category: JSONObject?,
    val metrics: JSONObject?,
    val highFrequency: Boolean,
    private val extra: JSONObject?,
    val common: JSONObject?
) {
    fun getEventName(): String = eventName

    fun getExtra(): JSONObject? = extra
}
