package com.evsaria.android.popup

import org.json.JSONObject

/**
 * Told when the popup information of a popup type has been loaded: success, and the frequency
 * entries (how often each popup may still show) the server gave.
 */
fun interface PopupInfoLoadListener {
    fun onLoaded(success: Boolean, frequencyInfos: List<JSONObject>)
}
