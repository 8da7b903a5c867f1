/*
 * Routes a method call named by the front end to the matching method on a LynxSwiperItemView,
 * passing along its params and callback.
 */
package com.bytedance.ies.xelement.banner

import androidx.annotation.Keep
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
class `LynxSwiperItemView$$MethodInvoker` :
    LynxUIMethodInvoker<LynxSwiperItemView> {

    override fun invoke(
        targetView: LynxSwiperItemView,
        methodName: String,
        params: ReadableMap,
        callback: Callback,
    ) {
        // An unknown name is answered by invoking the callback with 3. scrollIntoView is the one
        // listed call that gets no callback, so it sends no reply.
        when (methodName) {
            "takeScreenshot" -> targetView.takeScreenshot(params, callback)
            "boundingClientRect" -> targetView.boundingClientRect(params, callback)
            "requestUIInfo" -> targetView.requestUIInfo(params, callback)
            "scrollIntoView" -> targetView.scrollIntoView(params)
            "requestAccessibilityFocus" -> targetView.requestAccessibilityFocus(params, callback)
            "fetchAccessibilityTargets" -> targetView.fetchAccessibilityTargets(params, callback)
            "innerText" -> targetView.innerText(params, callback)
            else -> callback.invoke(3)
        }
    }
}
