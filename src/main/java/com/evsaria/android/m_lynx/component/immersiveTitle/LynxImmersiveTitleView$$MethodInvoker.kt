/*
 * Forwards Lynx UI method calls to a LynxImmersiveTitleView, matching the name against seven
 * standard strings. The class keeps no state. PatchProxy gets the first chance at each call, and
 * otherwise the view method of the same name runs with params and callback.
 */
package com.evsaria.android.m_lynx.component.immersiveTitle

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `LynxImmersiveTitleView$$MethodInvoker` : LynxUIMethodInvoker<LynxImmersiveTitleView> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(view: LynxImmersiveTitleView, method: String, params: ReadableMap, callback: Callback) {
        // Nothing below runs when PatchProxy marks the call supported.
        if (PatchProxy.proxy(arrayOf(view, method, params, callback), this, changeQuickRedirect, false, 15216).isSupported) {
            return
        }
        when (method) {
            "takeScreenshot" -> {
                view.takeScreenshot(params, callback)
            }
            "boundingClientRect" -> {
                view.boundingClientRect(params, callback)
            }
            "requestUIInfo" -> {
                view.requestUIInfo(params, callback)
            }
            "scrollIntoView" -> {
                // scrollIntoView receives params only; no callback goes to the view for it.
                view.scrollIntoView(params)
            }
            "requestAccessibilityFocus" -> {
                view.requestAccessibilityFocus(params, callback)
            }
            "fetchAccessibilityTargets" -> {
                view.fetchAccessibilityTargets(params, callback)
            }
            "innerText" -> {
                view.innerText(params, callback)
            }
            else -> {
                // Any other name replies with the integer 3 through the callback rather than
                // failing.
                callback.invoke(3)
            }
        }
    }
}
