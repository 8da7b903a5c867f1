/*
 * Dispatches UI method calls that arrive from Lynx by name to the matching LynxAdActionLayout
 * method, passing the call's params and callback through unchanged.
 */
package com.evsaria.android.m_lynx.component.adactionlayout

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxAdActionLayout$$MethodInvoker` : LynxUIMethodInvoker<LynxAdActionLayout> {
    override fun invoke(layout: LynxAdActionLayout, method: String, params: ReadableMap?, callback: Callback?) {
        // Names must match exactly. scrollIntoView is given only the params, and any unlisted name
        // answers the callback, if one was given, with the code 3.
        when (method) {
            "takeScreenshot" -> layout.takeScreenshot(params, callback)
            "boundingClientRect" -> layout.boundingClientRect(params, callback)
            "requestAccessibilityFocus" -> layout.requestAccessibilityFocus(params, callback)
            "requestUIInfo" -> layout.requestUIInfo(params, callback)
            "scrollIntoView" -> layout.scrollIntoView(params)
            "fetchAccessibilityTargets" -> layout.fetchAccessibilityTargets(params, callback)
            "innerText" -> layout.innerText(params, callback)
            else -> callback?.invoke(3)
        }
    }
}
