// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.prefetchv2): the result of a prefetched request, as x.request's
// builder reads it: HTTP status, client code, response type and the JSON body.
package com.bytedance.ies.bullet.prefetchv2

import org.json.JSONObject

class PrefetchResult(
    val httpCode: Int,
    val clientCode: Int = 0,
    val responseType: String? = null,
    val body: JSONObject? = null
)
