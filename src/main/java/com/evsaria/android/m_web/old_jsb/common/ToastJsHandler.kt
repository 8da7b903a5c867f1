/*
 * Shows a system toast with the text param, either at once or after delay milliseconds on the main
 * looper through ShowToastTask. bind keeps only a weak reference to the context. If that reference
 * has been cleared, or the text is empty, call shows nothing.
 */
package com.evsaria.android.m_web.old_jsb.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.web.bridge.BridgeMethod2
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 显示提示的Toast
 */
class ToastJsHandler : BridgeMethod2 {

    private var contextRef: WeakReference<Context?>? = null

    companion object {}

    override fun bind(context: WeakReference<Context?>, bridge: IESJsBridge) {
        contextRef = context
    }

    override fun call(msg: JsMsg?, res: JSONObject?) {
        Log.d("jsb_novel", msg?.func.toString())
        if (msg != null && msg.params != null) {
            val text = msg.params.optString("text")
            if (text != null) {
                // optLong gives 0 when delay is absent, which takes the immediate branch; negative
                // values do as well.
                val delay = msg.params?.optLong("delay") ?: 0L
                contextRef?.get()?.let { c ->
                    if (!TextUtils.isEmpty(text)) {
                        if (delay > 0) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(ShowToastTask(c, text, delay), delay)
                        } else {
                            ToastManager.showSystemToast(c, text)
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds a strong context reference from posting until it runs, unlike the handler's weak one.
     */
    class ShowToastTask(
            private val context: Context,
            private val text: String,
            private val delay: Long
    ) : Runnable {

        override fun run() {
            ToastManager.showSystemToast(context, text)
        }
    }
}
