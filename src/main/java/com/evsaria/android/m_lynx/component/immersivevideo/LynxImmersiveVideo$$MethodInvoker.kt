/*
 * Routes method calls that arrive by name for a LynxImmersiveVideo onto the matching LynxUI method
 * on that instance. invoke first hands its arguments to PatchProxy.proxy, and when the returned
 * result reports isSupported it stops without dispatching. Otherwise a when on the method name
 * picks one of seven handlers, and any other name makes the callback fire with 3.
 */
package com.evsaria.android.m_lynx.component.immersivevideo

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxImmersiveVideo$$MethodInvoker` : LynxUIMethodInvoker<LynxImmersiveVideo> {

    companion object {
        /**
         * Exposed as a plain static field through JvmField and passed into the PatchProxy.proxy
         * call in invoke.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(
        tag: LynxImmersiveVideo,
        method: String,
        params: ReadableMap,
        callback: Callback
    ) {
        val result = PatchProxy.proxy(
            arrayOf(tag, method, params, callback),
            this,
            changeQuickRedirect,
            false,
            15224
        )
        if (result.isSupported) {
            return
        }
        // scrollIntoView is the only branch that takes no callback, so that callback is never
        // invoked for it here.
        when (method) {
            "requestAccessibilityFocus" -> tag.requestAccessibilityFocus(
                params,
                callback
            )
            "takeScreenshot" -> tag.takeScreenshot(params, callback)
            "fetchAccessibilityTargets" -> tag.fetchAccessibilityTargets(
                params,
                callback
            )
            "boundingClientRect" -> tag.boundingClientRect(params, callback)
            "innerText" -> tag.innerText(params, callback)
            "scrollIntoView" -> tag.scrollIntoView(params)
            "requestUIInfo" -> tag.requestUIInfo(params, callback)
            else -> callback.invoke(3)
        }
    }
}
