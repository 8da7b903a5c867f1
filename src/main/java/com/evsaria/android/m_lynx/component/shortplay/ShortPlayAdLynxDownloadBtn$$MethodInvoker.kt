/*
 * Routes Lynx UI method calls, given by name, to the matching method on a
 * ShortPlayAdLynxDownloadBtn. invoke first passes its arguments to PatchProxy.proxy. Only when
 * that result is not supported does the name dispatch run, so a supported result replaces the
 * whole body. Each known name hands params, and the callback where the target takes one, straight
 * to the UI. Unmatched names are answered on the callback instead.
 */
package com.evsaria.android.m_lynx.component.shortplay

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `ShortPlayAdLynxDownloadBtn$$MethodInvoker` : LynxUIMethodInvoker<ShortPlayAdLynxDownloadBtn> {
    override fun invoke(
        ui: ShortPlayAdLynxDownloadBtn,
        method: String,
        params: ReadableMap,
        callback: Callback
    ) {
        // A supported proxy result means nothing below runs, so the callback is not invoked here
        // either.
        if (!PatchProxy.proxy(
                arrayOf<Any?>(ui, method, params, callback),
                this,
                changeQuickRedirect,
                false,
                15356
            ).isSupported
        ) {
            when (method) {
                "boundingClientRect" -> {
                    ui.boundingClientRect(params, callback)
                }

                "innerText" -> {
                    ui.innerText(params, callback)
                }

                "scrollIntoView" -> {
                    // scrollIntoView is the only branch without the callback, so no reply is sent
                    // from here for that method.
                    ui.scrollIntoView(params)
                }

                "takeScreenshot" -> {
                    ui.takeScreenshot(params, callback)
                }

                "requestUIInfo" -> {
                    ui.requestUIInfo(params, callback)
                }

                "fetchAccessibilityTargets" -> {
                    ui.fetchAccessibilityTargets(params, callback)
                }

                "requestAccessibilityFocus" -> {
                    ui.requestAccessibilityFocus(params, callback)
                }

                else -> {
                    callback.invoke(3)
                }
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
