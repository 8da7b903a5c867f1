/*
 * Sends a named UI method call to the matching method that LynxRevealInnerBottom inherits. The
 * params and callback are passed through unchanged.
 */
package com.bytedance.ies.xelement.reveal

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxRevealInnerBottom$$MethodInvoker` : LynxUIMethodInvoker<LynxRevealInnerBottom> {
    override fun invoke(bottom: LynxRevealInnerBottom, method: String, params: ReadableMap?, callback: Callback?) {
        // Names match by exact equality. Any other name invokes the callback with 3, and `!!`
        // throws a NullPointerException when no callback was given. scrollIntoView gets only
        // params, so its callback is dropped.
        when (method) {
            "takeScreenshot" -> bottom.takeScreenshot(params, callback)
            "boundingClientRect" -> bottom.boundingClientRect(params, callback)
            "requestUIInfo" -> bottom.requestUIInfo(params, callback)
            "scrollIntoView" -> bottom.scrollIntoView(params)
            "requestAccessibilityFocus" -> bottom.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> bottom.fetchAccessibilityTargets(params, callback)
            "innerText" -> bottom.innerText(params, callback)
            else -> callback!!.invoke(3)
        }
    }
}
