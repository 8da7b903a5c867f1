package com.bytedance.android.ad.rifle.perf

/** Where a landing page's template came from, as reported by the performance tracker ("res_type"). */
enum class MonitorResourceType(val type: String) {
    NONE_RES("none"),
    GECKO("gecko"),
    CDN("cdn"),
    BUILTIN("builtin")
}
