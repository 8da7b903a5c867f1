// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.i): the host's monitor reporter.
package com.bytedance.sdk.ttlynx.api.a

import org.json.JSONObject

interface i {
    fun a(serviceID: String?, category: JSONObject?, metric: JSONObject?)
    fun a(service: String?, category: JSONObject?, metric: JSONObject?, extra: JSONObject?)
}
