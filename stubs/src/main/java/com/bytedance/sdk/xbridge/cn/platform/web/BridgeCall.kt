// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.platform.web.BridgeCall): one call from a web page: method
// name, params, page URL, and the protocol fields it came with (callback id, iframe, message type, namespace...).
package com.bytedance.sdk.xbridge.cn.platform.web

import org.json.JSONObject

class BridgeCall(val methodName: String, val params: JSONObject, val url: String) {
    var timestamp: Long = 0L
    var namespace: String = ""
    var appId: Int = -1
    private var jsSdk: String? = null
    private var msgType: String? = null
    private var iframeUrl: String? = null
    private var callbackId: String? = null
    private var rawMessage: String? = null

    fun setJsSdk(value: String?) { jsSdk = value }
    fun getJsSdk(): String? = jsSdk
    fun setMsgType(value: String?) { msgType = value }
    fun getMsgType(): String? = msgType
    fun setIframeUrl(value: String?) { iframeUrl = value }
    fun getIframeUrl(): String? = iframeUrl
    fun setCallbackId(value: String?) { callbackId = value }
    fun getCallbackId(): String? = callbackId
    fun setRawMessage(value: String?) { rawMessage = value }
    fun getRawMessage(): String? = rawMessage
}
