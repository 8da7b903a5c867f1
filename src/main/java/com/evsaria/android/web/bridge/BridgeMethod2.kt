package com.evsaria.android.web.bridge

import android.content.Context
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.IJavaMethod
import com.bytedance.ies.web.jsbridge.JsMsg
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * An old-style (IESJsBridge) bridge method, so an IJavaMethod that Rifle can wrap: bound to the page's context and bridge, then called
 * with the page's message and the response object it fills.
 */
interface BridgeMethod2 : IJavaMethod {
    /** The Kotlin handlers override bind; the Java methods (old_jsb) write it attach. */
    fun bind(contextRef: WeakReference<Context?>, bridge: IESJsBridge) {
        attach(contextRef, bridge)
    }

    fun attach(contextRef: WeakReference<Context?>, bridge: IESJsBridge) {}

    @Throws(Exception::class)
    override fun call(msg: JsMsg?, res: JSONObject?)
}
