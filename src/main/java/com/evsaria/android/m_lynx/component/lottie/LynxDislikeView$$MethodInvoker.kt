/*
 * Routes UI method calls from Lynx to a LynxDislikeView by name. Seven recognised names go to the
 * view method of the same name, and any other name invokes the callback with the value 3. The
 * @Keep annotation stops code shrinking from removing the class.
 */
package com.evsaria.android.m_lynx.component.lottie

import androidx.annotation.Keep
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.lynx.react.bridge.Callback
import com.lynx.react.bridge.ReadableMap
import com.lynx.tasm.behavior.utils.LynxUIMethodInvoker

@Keep
open class `LynxDislikeView$$MethodInvoker` : LynxUIMethodInvoker<LynxDislikeView> {
    companion object{
        /**
         * Passed to every PatchProxy.proxy call in this class. It starts as null.
         */
        @JvmField var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    override fun invoke(view: LynxDislikeView?, methodName: String?, params: ReadableMap?, callback: Callback?) {
        // If the proxy reports isSupported, the call ends here and the name is not dispatched.
        if (PatchProxy.proxy(arrayOf(view, methodName, params, callback), this, changeQuickRedirect, false, 15294).isSupported) {
            return
        }
        // A null methodName throws here. A null view throws only inside a matching branch.
        when (methodName!!) {
            "takeScreenshot" -> {
                view!!.takeScreenshot(params, callback)
            }
            "boundingClientRect" -> {
                view!!.boundingClientRect(params, callback)
            }
            "requestUIInfo" -> {
                view!!.requestUIInfo(params, callback)
            }
            "scrollIntoView" -> {
                // Only params is forwarded here, so the callback is never invoked for this name.
                view!!.scrollIntoView(params)
            }
            "requestAccessibilityFocus" -> {
                view!!.requestAccessibilityFocus(params, callback)
            }
            "fetchAccessibilityTargets" -> {
                view!!.fetchAccessibilityTargets(params, callback)
            }
            "innerText" -> {
                view!!.innerText(params, callback)
            }
            // unsupported method name
            else -> callback!!.invoke(3)
        }
    }
}
