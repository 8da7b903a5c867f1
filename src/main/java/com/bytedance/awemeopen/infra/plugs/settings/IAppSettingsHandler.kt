/*
 * Lets an app supply settings query params for each bdp id and receive old and new settings.
 */
package com.bytedance.awemeopen.infra.plugs.settings

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
interface IAppSettingsHandler {

    fun onQueryParams(bdpAppId: String): Map<String, String>

    fun onUpdateSettings(oldSettings: JSONObject, newSettings: JSONObject)
}
