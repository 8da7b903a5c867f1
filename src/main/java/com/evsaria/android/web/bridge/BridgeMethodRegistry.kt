package com.evsaria.android.web.bridge

import com.evsaria.android.web.jsbridge.JsMethodRegistry

/**
 * The V1 registry as IWebService names it: the same store as JsMethodRegistry, so a method
 * registered through either is found by the page.
 */
object BridgeMethodRegistry {
    @JvmStatic
    fun getInstance(): JsMethodRegistry = JsMethodRegistry.getInstance()
}
