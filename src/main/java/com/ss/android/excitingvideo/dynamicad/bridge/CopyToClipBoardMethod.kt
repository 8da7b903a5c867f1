/*
 * Copies the content string from the bridge params to the clipboard, replying with code 1 on
 * success and code 0 when params or content are missing.
 */
package com.ss.android.excitingvideo.dynamicad.bridge

import android.content.Context
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ICallback
import com.ss.android.ad.lynx.api.model.AdJs2NativeParams
import com.ss.android.excitingvideo.privacy.DefaultClipboardImpl
import com.ss.android.excitingvideo.privacy.IClipboardDepend
import org.json.JSONObject

class CopyToClipBoardMethod(
    nativeParams: AdJs2NativeParams?,
    enterFrom: Int
) : BaseLynxCallbackBridgeMethod(nativeParams, enterFrom) {

    override fun doHandle(context: Context?, params: JSONObject?, callback: ICallback?) {
        // Without a context or callback nothing is done and no reply is sent.
        if (context == null || callback == null) {
            return
        }
        params ?: run {
            callback.onResponse(0, "params is empty")
            return
        }
        val content = params.optString("content")
        if (content.isNullOrEmpty()) {
            callback.onResponse(0, "content is empty")
            return
        }
        // A clipboard service from the locator takes precedence; otherwise the default
        // implementation is used.
        val clipboardDepend =
            ServiceLocator.get(IClipboardDepend::class.java) ?: DefaultClipboardImpl()
        clipboardDepend.setContentToClip(context, content)
        callback.onResponse(1, "")
    }

    /**
     * Tags this method's exceptions in monitor reports.
     */
    override val monitorJsbErrorCode: Int
        get() = 28
}
