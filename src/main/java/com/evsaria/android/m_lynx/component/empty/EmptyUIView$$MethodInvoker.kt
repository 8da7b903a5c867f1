/*
 * Dispatches Lynx UI method calls by name to an EmptyUIView, covering the same seven standard
 * methods as other invokers. PatchProxy may take over the call first. If it does not, params and
 * callback go to the view method of the same name.
 */
package com.evsaria.android.m_lynx.component.empty

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `EmptyUIView$$MethodInvoker` : LynxUIMethodInvoker<EmptyUIView> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(view: EmptyUIView, method: String, params: ReadableMap, callback: Callback) {
        // A supported PatchProxy result ends the call here, before any method is matched.
        if (PatchProxy.proxy(arrayOf(view, method, params, callback), this, changeQuickRedirect, false, 15201).isSupported) {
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
                // Only params are forwarded for scrollIntoView; the callback is not handed to the
                // view.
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
                // An unmatched name still answers the caller, with the integer 3, instead of
                // throwing.
                callback.invoke(3)
            }
        }
    }
}
