package com.evsaria.android.web.jsbridge

import android.content.Context
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.web.bridge.BridgeMethod2
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The old-style bridge methods by JS function name. Each call makes a new instance of the
 * registered class, binds it to the page and runs it; the method answers through the bridge.
 */
class JsMethodRegistry private constructor() {
    private val methods = ConcurrentHashMap<String, Class<out BridgeMethod2>>()

    fun register(func: String, method: Class<out BridgeMethod2>) {
        methods[func] = method
    }

    fun unregister(func: String) {
        methods.remove(func)
    }

    fun get(func: String?): Class<out BridgeMethod2>? = func?.let { methods[it] }

    fun names(): Set<String> = HashSet(methods.keys)

    /**
     * Runs the method registered for msg.func; false when none is. The response object starts
     * empty and the method decides the code it answers with.
     */
    fun dispatch(context: Context?, bridge: IESJsBridge, msg: JsMsg): Boolean {
        val type = get(msg.func) ?: return false
        val method = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        method.bind(WeakReference(context), bridge)
        val res = JSONObject()
        method.call(msg, res)
        // A handler that answers later itself clears needCallback; the rest are answered with res now.
        if (msg.needCallback && msg.callback_id != null) bridge.invokeJsCallback(msg.callback_id, res)
        return true
    }

    companion object {
        private val INSTANCE = JsMethodRegistry()

        @JvmStatic
        fun getInstance(): JsMethodRegistry = INSTANCE
    }
}
