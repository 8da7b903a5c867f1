/*
 * Lets a page keep the screen awake. Status 1 sets keepScreenOn on the WebView taken from the
 * calling context, and any other value clears it. The caller gets success only when a WebView was
 * found, and an error otherwise.
 */
package com.evsaria.android.m_web.bridge

import android.webkit.WebView
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.spec.c
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext

/**
 * 保持屏幕常亮JSBridge
 *
 */
class KeepScreenOnBridge {

    @BridgeMethod(value = "app.keepScreenOn", privilege = "public")
    fun keepScreenOn(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("status") status: Int
    ) {
        var result = false
        // Contexts that are not c leave result false, and so does a null WebView.
        when (bridgeContext) {
            is c -> {
                val webView: WebView? = bridgeContext.a()
                if (webView != null) {
                    // Only exactly 1 turns the screen lock off. Values such as 0, 2 or -1 all
                    // clear keepScreenOn.
                    webView.keepScreenOn = status == 1
                    result = true
                }
            }
        }

        if (result) {
            bridgeContext.callback(BridgeResult.createSuccessResult())
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }
    }

    companion object
}
