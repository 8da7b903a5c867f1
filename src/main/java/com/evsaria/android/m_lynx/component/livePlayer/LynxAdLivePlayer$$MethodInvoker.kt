/*
 * Dispatches named UI method calls for a LynxAdLivePlayer to the LynxUI methods it inherits. A
 * PatchProxy.proxy check comes first and returns early when its result is supported. The seven
 * recognised names map one-to-one onto handlers; scrollIntoView gets params only, and an
 * unrecognised name invokes the callback with 3.
 */
package com.evsaria.android.m_lynx.component.livePlayer

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxAdLivePlayer$$MethodInvoker` : LynxUIMethodInvoker<LynxAdLivePlayer> {

    companion object {
        /**
         * Static via JvmField; it is the redirect object handed to PatchProxy.proxy in invoke.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(
        tag: LynxAdLivePlayer,
        method: String,
        params: ReadableMap,
        callback: Callback
    ) {
        val result = PatchProxy.proxy(arrayOf(tag, method, params, callback), this, changeQuickRedirect, false, 15229)
        if (result.isSupported) {
            return
        }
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
