/*
 * Routes a method call made by name on a LynxBlurView to the LynxUI method of the same name,
 * passing the params map and callback through unchanged. Seven names are routed. Any other name
 * answers the callback with the code 3.
 */
package com.evsaria.android.m_lynx.component.blur

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `LynxBlurView$$MethodInvoker` : LynxUIMethodInvoker<LynxBlurView> {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(view: LynxBlurView, method: String, params: ReadableMap?, callback: Callback?) {
        // A supported patch proxy result skips the whole dispatch, so no view method runs and the
        // callback is not invoked.
        if (PatchProxy.proxy(arrayOf<Any?>(view, method, params, callback), this, changeQuickRedirect, false, 15135).isSupported) {
            return
        } else {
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
                    // scrollIntoView takes only params, so the callback supplied with this name is
                    // not invoked here.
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
                    // Unknown method name
                    callback!!.invoke(3)
                }

            }
        }
    }
}
