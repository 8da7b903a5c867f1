/*
 * Dispatches UI method calls by name to a LynxSupAdFeedVideoView. Each known name forwards the
 * params and callback to the matching view method, and any other name answers the callback with 3.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxSupAdFeedVideoView$$MethodInvoker` : LynxUIMethodInvoker<LynxSupAdFeedVideoView> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(
        uiImpl: LynxSupAdFeedVideoView,
        method: String,
        params: ReadableMap,
        promise: Callback
    ) {
        if (PatchProxy.proxy(
                arrayOf(uiImpl, method, params, promise),
                this,
                changeQuickRedirect,
                false,
                15406
            ).isSupported
        ) {
            return
        }
        when (method) {
            "innerText" -> {
                uiImpl.innerText(params, promise)
            }
            "boundingClientRect" -> {
                uiImpl.boundingClientRect(params, promise)
            }
            "takeScreenshot" -> {
                uiImpl.takeScreenshot(params, promise)
            }
            "fetchAccessibilityTargets" -> {
                uiImpl.fetchAccessibilityTargets(params, promise)
            }
            "requestUIInfo" -> {
                uiImpl.requestUIInfo(params, promise)
            }
            "requestAccessibilityFocus" -> {
                uiImpl.requestAccessibilityFocus(params, promise)
            }
            "scrollIntoView" -> {
                // scrollIntoView is the only case that gets no callback, so a caller of it gets no
                // reply from this invoker.
                uiImpl.scrollIntoView(params)
            }
            else -> {
                // Unknown method names, misspellings included, end up here and are answered
                // through the callback with the value 3 rather than silently dropped.
                promise.invoke(3)
            }
        }

    }
}
