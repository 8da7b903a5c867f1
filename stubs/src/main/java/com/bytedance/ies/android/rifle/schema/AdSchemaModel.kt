// Stand-in for the Rifle hybrid-container SDK (schema.AdSchemaModel): schema params of an ad page, loggable with the ad's events.
package com.bytedance.ies.android.rifle.schema

import org.json.JSONObject

interface AdSchemaModel {
    fun toLogJson(): JSONObject = JSONObject()

    fun toJson(): JSONObject = JSONObject()
}
