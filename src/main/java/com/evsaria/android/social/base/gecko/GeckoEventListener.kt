/*
 * Callback contract for named events that carry a JSON payload.
 */
package com.evsaria.android.social.base.gecko

import org.json.JSONObject

interface GeckoEventListener {
    fun onEvent(event: String, data: JSONObject)
}
