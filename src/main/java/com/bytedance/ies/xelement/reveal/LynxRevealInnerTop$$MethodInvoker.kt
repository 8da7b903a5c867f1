/*
 * Routes a named UI method call to the method of the same name that LynxRevealInnerTop inherits,
 * with params and callback passed straight through.
 */
package com.bytedance.ies.xelement.reveal

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxRevealInnerTop$$MethodInvoker` : LynxUIMethodInvoker<LynxRevealInnerTop> {
    override fun invoke(top: LynxRevealInnerTop, method: String, params: ReadableMap?, callback: Callback?) {
        // Only exact names dispatch. Any other name invokes the callback with 3, and `!!` throws a
        // NullPointerException when the callback is null. scrollIntoView gets params only, leaving
        // the callback uncalled.
        when (method) {
            "takeScreenshot" -> top.takeScreenshot(params, callback)
            "boundingClientRect" -> top.boundingClientRect(params, callback)
            "requestUIInfo" -> top.requestUIInfo(params, callback)
            "scrollIntoView" -> top.scrollIntoView(params)
            "requestAccessibilityFocus" -> top.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> top.fetchAccessibilityTargets(params, callback)
            "innerText" -> top.innerText(params, callback)
            else -> callback!!.invoke(3)
        }
    }
}
