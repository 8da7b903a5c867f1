/*
 * Routes UI method calls sent from Lynx to a LynxDownloadBtn by matching the method name against
 * seven fixed strings. The invoker holds no state. Each call first offers itself to PatchProxy.
 * Otherwise it forwards params and callback to the button method of the same name.
 */
package com.evsaria.android.m_lynx.component.downloadBtn

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `LynxDownloadBtn$$MethodInvoker` : LynxUIMethodInvoker<LynxDownloadBtn> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(btn: LynxDownloadBtn, method: String, params: ReadableMap, callback: Callback) {
        // When PatchProxy reports the call as supported, none of the dispatch below runs.
        if (PatchProxy.proxy(arrayOf(btn, method, params, callback), this, changeQuickRedirect, false, 15195).isSupported) {
            return
        }
        when (method) {
            "takeScreenshot" -> {
                btn.takeScreenshot(params, callback)
            }
            "boundingClientRect" -> {
                btn.boundingClientRect(params, callback)
            }
            "requestUIInfo" -> {
                btn.requestUIInfo(params, callback)
            }
            "scrollIntoView" -> {
                // scrollIntoView is the one case here that takes only params, so the callback is
                // not passed on for it.
                btn.scrollIntoView(params)
            }
            "requestAccessibilityFocus" -> {
                btn.requestAccessibilityFocus(params, callback)
            }
            "fetchAccessibilityTargets" -> {
                btn.fetchAccessibilityTargets(params, callback)
            }
            "innerText" -> {
                btn.innerText(params, callback)
            }
            else -> {
                // An unknown method name does not throw; the callback gets the integer 3, so the
                // caller still receives a reply.
                callback.invoke(3)
            }
        }
    }
}
