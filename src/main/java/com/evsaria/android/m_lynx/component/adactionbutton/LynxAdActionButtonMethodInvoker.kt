/*
 * Routes UI method calls by name to the matching LynxAdActionButton method, passing along the
 * params and callback. It handles only the seven names listed.
 */
package com.evsaria.android.m_lynx.component.adactionbutton

import androidx.annotation.Keep

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxAdActionButton$$MethodInvoker` : LynxUIMethodInvoker<LynxAdActionButton> {
    override fun invoke(ui: LynxAdActionButton, method: String, params: ReadableMap?, callback: Callback) {
        when(method) {
            "takeScreenshot" -> {
                ui.takeScreenshot(params, callback)
            }
            "boundingClientRect" -> {
                ui.boundingClientRect(params, callback)
            }
            "requestUIInfo" -> {
                ui.requestUIInfo(params, callback)
            }
            "requestAccessibilityFocus" -> {
                ui.requestAccessibilityFocus(params, callback)
            }
            "scrollIntoView" -> {
                // This is the only branch that passes no callback, so nothing here invokes it.
                ui.scrollIntoView(params)
            }
            "fetchAccessibilityTargets" -> {
                ui.fetchAccessibilityTargets(params, callback)
            }
            "innerText" -> {
                ui.innerText(params, callback)
            }
            else -> {
                // An unknown method name makes no call on the UI; the callback receives the code 3
                // instead.
                callback.invoke(3)
            }
        }
    }
}
