// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.c): the host's event reporter.
package com.bytedance.sdk.ttlynx.api.a

import org.json.JSONObject

interface c {
    fun a(eventName: String?, params: JSONObject?)
}
