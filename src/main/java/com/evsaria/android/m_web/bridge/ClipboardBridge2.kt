/*
 * Exposes a protected web bridge call that reads the clipboard's primary clip through
 * ClipboardLancetHook.getPrimaryClipSafely and answers the page through the bridge context's
 * callback rather than a return value. A missing activity, clipboard service or clip yields an
 * error result. Otherwise a JSON object with a text field is sent as a success.
 */
package com.evsaria.android.m_web.bridge

import android.content.ClipboardManager
import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONException
import org.json.JSONObject

class ClipboardBridge2 {

    @BridgeMethod(value = "app.getTextFromClipboard", privilege = "protected")
    fun getTextFromClipboard(@BridgeContext context: IBridgeContext) {
        // When the hotfix proxy reports the call as supported, the method returns at once and
        // sends no callback.
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 17826).isSupported) return

        val clipData = (context.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                ?.let {
                    ClipboardLancetHook.getPrimaryClipSafely(it)
                }

        if (clipData == null) {
            context.callback(BridgeResult.createErrorResult())
        } else {
            // Only the first clip item is read, and text is null when that item holds no text.
            val text = clipData.getItemAt(0)?.text?.toString()
            val resultData = JSONObject().apply {
                try {
                    // JSONObject.put with a null value removes the key, so a clip without text
                    // gives a success payload with no text field.
                    put("text", text)
                } catch (e: JSONException) {
                    // If put fails, success is still reported, with the object lacking text.
                    e.printStackTrace()
                }
            }
            context.callback(BridgeResult.createSuccessResult(resultData))
        }

    }

    companion object {
        // Hotfix redirect hook consulted at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
