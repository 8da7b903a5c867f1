/*
 * Shares a URL to one of four channels chosen by the "platform" param, which defaults to
 * "weixin_moments". It checks in turn for a message, an activity, the share service and a "url"
 * param, failing on the first one missing. Title, desc and image fall back to "" through
 * optString. It then maps the platform name to a ShareChannels value, reports success, and pushes
 * the share info from the share service into the activity's share controller.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.constants.ShareChannels
import com.evsaria.android.i_web.JsCallbackSender
import org.json.JSONObject

class ShareHandler : JsCallbackSender() {
    override fun call(msg: JsMsg?, res: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(msg, res), this, changeQuickRedirect, false, 18187).isSupported) return
        super.call(msg, res)
        if (msg == null) {
            callFailure()
            return
        }
        val activity = activity
        if (activity == null) {
            callFailure()
            return
        }
        val shareService = ServiceManager.getService(IBaseShareService::class.java)
        if (shareService == null) {
            callFailure()
            return
        }
        val channel = msg.params.optString("platform", "weixin_moments")
        val url = msg.params.optString("url", null)
        if (url == null) {
            callFailure()
            return
        }
        val title = msg.params.optString("title")
        val desc = msg.params.optString("desc")
        val image = msg.params.optString("image")
        val model = ShareModel()
        model.shareUrl = url
        model.imageUrl = image
        model.title = title
        model.content = desc
        // Names must match exactly: an unknown platform such as "weibo", or "Weixin" with a
        // capital, fails before anything is shared.
        val shareChannel = when (channel) {
            "weixin_moments" -> ShareChannels.WEIXIN_MOMENT
            "weixin" -> ShareChannels.WEIXIN
            "qq" -> ShareChannels.QQ
            "qzone" -> ShareChannels.QZONE
            else -> {
                callFailure()
                return
            }
        }
        // Success is sent before sharing starts, so the page learns only that the request was
        // accepted, not whether the user finished sharing.
        callSuccess()
        val urlShareInfo = shareService.getUrlShareInfo(activity, shareChannel, model, null)
        shareService.with(activity).updateShareInfo(null,
                urlShareInfo,
                false
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
