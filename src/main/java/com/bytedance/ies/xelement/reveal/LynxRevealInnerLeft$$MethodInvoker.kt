/*
 * Maps a string method name to the call of the same name that LynxRevealInnerLeft inherits,
 * passing params and callback straight through.
 */
package com.bytedance.ies.xelement.reveal

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxRevealInnerLeft$$MethodInvoker` : LynxUIMethodInvoker<LynxRevealInnerLeft> {
    override fun invoke(left: LynxRevealInnerLeft, method: String, params: ReadableMap?, callback: Callback?) {
        // Only exact name matches are dispatched. Unknown names answer the callback with 3, and
        // `!!` throws a NullPointerException if the callback is null. scrollIntoView is given
        // params alone and never sees the callback.
        when (method) {
            "takeScreenshot" -> left.takeScreenshot(params, callback)
            "boundingClientRect" -> left.boundingClientRect(params, callback)
            "requestUIInfo" -> left.requestUIInfo(params, callback)
            "scrollIntoView" -> left.scrollIntoView(params)
            "requestAccessibilityFocus" -> left.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> left.fetchAccessibilityTargets(params, callback)
            "innerText" -> left.innerText(params, callback)
            else -> callback!!.invoke(3)
        }
    }
}
