/*
 * Routes a UI method call by its string name to the matching method on a LynxSupRichText instance,
 * passing the params and callback through; scrollIntoView gets only the params.
 */
package com.evsaria.android.m_lynx.component.richtext

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxSupRichText$$MethodInvoker` : LynxUIMethodInvoker<LynxSupRichText> {

    override fun invoke(ui: LynxSupRichText, method: String?, params: ReadableMap?, callback: Callback?) {
        // A null or unmatched method name never reaches the UI; the callback is invoked with 3
        // instead.
        when (method) {
            "boundingClientRect" -> ui.boundingClientRect(params, callback)
            "requestUIInfo" -> ui.requestUIInfo(params, callback)
            "scrollIntoView" -> ui.scrollIntoView(params)
            "requestAccessibilityFocus" -> ui.requestAccessibilityFocus(params, callback)
            "takeScreenshot" -> ui.takeScreenshot(params, callback)
            "fetchAccessibilityTargets" -> ui.fetchAccessibilityTargets(params, callback)
            "innerText" -> ui.innerText(params, callback)
            else -> callback!!.invoke(3)
        }
    }
}
