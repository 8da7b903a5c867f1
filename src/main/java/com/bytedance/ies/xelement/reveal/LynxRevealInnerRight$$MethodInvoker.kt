/*
 * Dispatches a named UI method call to the method of the same name that LynxRevealInnerRight
 * inherits, passing params and callback through unchanged.
 */
package com.bytedance.ies.xelement.reveal

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxRevealInnerRight$$MethodInvoker` : LynxUIMethodInvoker<LynxRevealInnerRight> {
    override fun invoke(right: LynxRevealInnerRight, method: String, params: ReadableMap?, callback: Callback?) {
        // Names are compared exactly. Unmatched names invoke the callback with 3, and `!!` throws
        // a NullPointerException if the callback is null. scrollIntoView takes only params, so its
        // callback goes unused.
        when (method) {
            "takeScreenshot" -> right.takeScreenshot(params, callback)
            "boundingClientRect" -> right.boundingClientRect(params, callback)
            "requestUIInfo" -> right.requestUIInfo(params, callback)
            "scrollIntoView" -> right.scrollIntoView(params)
            "requestAccessibilityFocus" -> right.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> right.fetchAccessibilityTargets(params, callback)
            "innerText" -> right.innerText(params, callback)
            else -> callback!!.invoke(3)
        }
    }
}
