/*
 * Keeps what a JS bridge method needs to answer one call. bind stores weak references to the
 * context and the bridge, and call records the callback id and the response object. respond later
 * sends that response with a code and then clears both. The send itself always runs on the main
 * thread, and is dropped silently if the bridge has been collected.
 */
package com.evsaria.android.i_web

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.utils.findActivity
import com.evsaria.android.web.bridge.BridgeMethod2
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Bridge method base that keeps the pending JS callback and answers it on the main thread.
 */
open class JsCallbackSender : BridgeMethod2 {
    /**
     * Weak references let the context and bridge be collected while this object still exists; the
     * getters then return null.
     */
    private var contextRef: WeakReference<Context?>? = null
    private var bridgeRef: WeakReference<IESJsBridge>? = null
    private var callbackId: String? = null
    private var _response: JSONObject? = null

    val response: JSONObject?
        get() = _response

    val context: Context?
        get() = contextRef?.get()

    val activity: Activity?
        get() = context?.findActivity()

    val bridge: IESJsBridge?
        get() = bridgeRef?.get()

    @CallSuper
    override fun bind(contextRef: WeakReference<Context?>, bridge: IESJsBridge) {
        this.contextRef = contextRef
        this.bridgeRef = WeakReference(bridge)
    }

    @CallSuper
    @Throws(JSONException::class)
    override fun call(msg: JsMsg?, res: JSONObject?) {
        // A null msg clears callbackId, which makes a later respond do nothing.
        callbackId = msg?.callback_id
        _response = res
    }

    fun respond(code: Int) {
        val callbackId = this.callbackId
        // respond is one-shot: it sends only when both the id and the response are set, then nulls
        // them, so a second respond before the next call sends nothing.
        if (callbackId != null) {
            val response = this._response
            if (response != null) {
                postCallback(code, callbackId, response)
                this.callbackId = null
                this._response = null
            }
        }
    }

    fun postCallback(code: Int, callbackId: String, response: JSONObject) {
        // If the caller is already on the main looper, the callback runs inline; otherwise it is
        // posted to a main-looper Handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invokeJsCallback(code, callbackId, response)
        } else {
            Handler(Looper.getMainLooper()).post(object : Runnable{
                override fun run() {
                    invokeJsCallback(code, callbackId, response)
                }
            })
        }
    }

    @MainThread
    private fun invokeJsCallback(code: Int, callbackId: String, response: JSONObject) {
        // The code is written into the response only when the bridge is still reachable, and it
        // overwrites any value set earlier through setCode.
        bridge?.let {
            response.put("code", code)
            it.invokeJsCallback(callbackId, response)
        }
    }

    @Throws(JSONException::class)
    fun callSuccess() {
        setCode(1)
    }

    @Throws(JSONException::class)
    fun callFailure() {
        setCode(0)
    }

    @Throws(JSONException::class)
    fun setCode(code: Int) {
        // Does nothing before call or after respond, because _response is null then; callSuccess
        // writes 1 and callFailure writes 0.
        _response?.put("code", code)
    }
}
