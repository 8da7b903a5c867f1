package com.evsaria.android.m_web.old_jsb.common

import android.content.Intent
import android.net.Uri
import com.bytedance.ies.web.jsbridge.JsMsg
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

/**
 * "gallery": shows the image at "index" of the page's "images" list in the system viewer;
 * answers 1, or 0 when there is no such image or nothing can show it.
 */
class GalleryHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        val images = msg?.params?.optJSONArray("images")
        val index = msg?.params?.optInt("index", 0) ?: 0
        val url = images?.optString(index).orEmpty()
        val activity = activity
        if (activity == null || url.isEmpty()) {
            respond(0)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*")
        val shown = try {
            activity.startActivity(intent)
            true
        } catch (e: android.content.ActivityNotFoundException) {
            false
        }
        respond(if (shown) 1 else 0)
    }
}
