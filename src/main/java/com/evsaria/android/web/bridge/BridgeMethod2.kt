package com.evsaria.android.web.bridge

import android.content.Context
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.JsMsg
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * An old-style (IESJsBridge) bridge method: bound to the page's context and bridge, then called
 * with the page's message and the response object it fills.
 */
interface BridgeMethod2 {
    fun bind(contextRef: WeakReference<Context?>, bridge: IESJsBridge)

    fun call(msg: JsMsg?, res: JSONObject?)
}
