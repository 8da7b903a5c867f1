/*
 * A JS bridge handler contract: canHandle answers for a context and JSON params, and handle takes
 * them with a JsCallback.
 */
package com.bytedance.android.ad.rewarded.jsbridge

import android.content.Context

import org.json.JSONObject

interface JsMethodHandler {
    fun canHandle(context: Context, params: JSONObject): Boolean

    fun handle(context: Context, params: JSONObject, callback: JsCallback)
}
