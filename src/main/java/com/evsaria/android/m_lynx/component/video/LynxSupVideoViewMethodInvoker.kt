/*
 * Routes Lynx UI method calls by name to the matching method of a LynxSupVideoView. Each listed
 * name forwards the params and the callback, except scrollIntoView, which gets no callback; any
 * other name invokes the callback with code 3 and calls nothing.
 */
package com.evsaria.android.m_lynx.component.video

import androidx.annotation.Keep

import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxSupVideoView$$MethodInvoker` : LynxUIMethodInvoker<LynxSupVideoView> {
    override fun invoke(
        view: LynxSupVideoView,
        method: String,
        params: ReadableMap,
        callback: Callback,
    ) {
        when (method) {
            "takeScreenshot" -> view.takeScreenshot(params, callback)
            "boundingClientRect" -> view.boundingClientRect(params, callback)
            "requestUIInfo" -> view.requestUIInfo(params, callback)
            "scrollIntoView" -> view.scrollIntoView(params)
            "requestAccessibilityFocus" -> view.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> view.fetchAccessibilityTargets(params, callback)
            "innerText" -> view.innerText(params, callback)
            else -> callback.invoke(3)
        }
    }
}
