// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.prefetchv2.StatusBarHeightHelper, as x.request's builder
// names it): the result of a prefetched request: HTTP status, client code, response type and the JSON body.
package com.bytedance.ies.bullet.prefetchv2

import org.json.JSONObject

class StatusBarHeightHelper(
    val httpCode: Int,
    val clientCode: Int = 0,
    val responseType: String? = null,
    val body: JSONObject? = null
)
