package com.evsaria.android.utils.applog

import org.json.JSONObject

/**
 * Helpers for app-log event parameters.
 */
object AppLogHelper {

    /** The event parameters held in a JSON text; empty when the text is not a JSON object. */
    @JvmStatic
    fun parseExtras(json: String?): JSONObject = try {
        if (json.isNullOrEmpty()) JSONObject() else JSONObject(json)
    } catch (e: Exception) {
        JSONObject()
    }
}
