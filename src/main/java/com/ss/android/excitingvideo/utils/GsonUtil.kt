/*
 * Extension helpers turning any object into a Gson JSON string and an org.json object into a Gson
 * tree.
 */
package com.ss.android.excitingvideo.utils

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

fun Any.toJsonString(): String {
    return GsonUtil.gson.toJson(this)
}

fun JSONObject.toGsonJsonObject(): JsonObject {
    return JsonParser().parse(this.toString()) as JsonObject
}
