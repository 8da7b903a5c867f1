package com.ss.android.excitingvideo.jsbridge

import org.json.JSONObject

/** A JS bridge method the SDK hands a web or live container: its name and its handler. */
interface IJsBridgeMethod {
    val name: String

    fun handle(params: JSONObject?, callback: (JSONObject) -> Unit)
}
