/*
 * Dispatches named UI method calls on a LynxMultiDigg to the matching LynxUI methods, handing over
 * params and callback as received. The seven known names each map to one call. An unrecognised
 * name gets the callback invoked with the code 3.
 */
package com.evsaria.android.m_lynx.component.diggView

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `LynxMultiDigg$$MethodInvoker` : LynxUIMethodInvoker<LynxMultiDigg> {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(digg: LynxMultiDigg, method: String, params: ReadableMap?, callback: Callback?) {
        // When the patch proxy reports this call as supported, no dispatch happens and the
        // callback is left untouched.
        if (PatchProxy.proxy(arrayOf<Any?>(digg, method, params, callback), this, changeQuickRedirect, false, 15179).isSupported) {
            return
        } else {
            when (method) {
                "takeScreenshot" -> {
                    digg.takeScreenshot(params, callback)
                }

                "boundingClientRect" -> {
                    digg.boundingClientRect(params, callback)
                }

                "requestUIInfo" -> {
                    digg.requestUIInfo(params, callback)
                }

                "scrollIntoView" -> {
                    // Only params is passed for scrollIntoView, so a callback sent with this name
                    // is not answered here.
                    digg.scrollIntoView(params)
                }

                "requestAccessibilityFocus" -> {
                    digg.requestAccessibilityFocus(params, callback)
                }

                "fetchAccessibilityTargets" -> {
                    digg.fetchAccessibilityTargets(params, callback)
                }

                "innerText" -> {
                    digg.innerText(params, callback)
                }

                else -> {
                    // Unknown method name
                    callback!!.invoke(3)
                }

            }
        }
    }
}
