package com.evsaria.android.utils.applog

import android.os.Bundle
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

    /** The event parameters as a Bundle (to pass through an Intent); values are kept as strings unless numbers or booleans. */
    @JvmStatic
    fun makeBundle(params: Map<String, Any>?): Bundle {
        val bundle = Bundle()
        params?.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }
}
