/*
 * call checks the message, activity, share service and url, and answers callFailure if any is
 * missing. Otherwise it acknowledges with callSuccess, resets resultSent and builds the dialog
 * with shareListener. The listener turns dialog events into sendShareResult calls, and resultSent
 * lets only the first of them per call reach the page.
 */
package com.evsaria.android.m_web.old_jsb.common

import com.bytedance.ies.web.jsbridge.JsMsg
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.ShareEventAdapter
import com.evsaria.android.i_sharecontroller.model.ShareTarget
import com.evsaria.android.i_web.JsCallbackSender
import com.evsaria.android.social.base.sharebase.model.ShareChannel2
import org.json.JSONObject

/**
 * Opens the share panel for the page's URL and reports the outcome back as a "share_result" event.
 */
class ShareJsHandler : JsCallbackSender() {
    companion object

    /**
     * Reset in call and set by the first sent result, so later events from the same dialog are
     * dropped.
     */
    private var resultSent = false
    private val shareListener = object : ShareEventAdapter() {

        // A selection change counts as a failure with no channel (code 0, platform android); if it
        // comes first, onShareResult is ignored.
        override fun onSelectChange(select: Boolean, shareInfo: ShareTarget) {
            sendShareResult(false,null)
        }

        override fun onShareResult(shareTarget: ShareTarget?, success: Boolean, errorCode: Int) {
            sendShareResult(success,shareTarget?.channel)
        }
    }

    override fun call(msg: JsMsg?, res: JSONObject?) {
        super.call(msg, res)
        if (msg != null) {
            val activity = activity
            if (activity != null) {
                val shareService: IBaseShareService? = ServiceManager.getService(IBaseShareService::class.java)
                if (shareService != null) {
                    // The null fallback sends a missing url to the failure branch.
                    val url = msg.params.optString("url", null)
                    if (url != null) {
                        val title = msg.params.optString("title")
                        val desc = msg.params.optString("desc")
                        val image = msg.params.optString("image")
                        val shareModel = ShareModel()
                        shareModel.shareUrl = url
                        shareModel.imageUrl = image
                        shareModel.title = title
                        shareModel.content = desc
                        // Acknowledged before the dialog opens; the share outcome arrives
                        // separately as an event.
                        callSuccess()
                        resultSent = false
                        val shareInfos = shareService.getUrlShareInfos(activity, shareModel, null)
                        shareService.with(activity).buildDialog(shareListener, *shareInfos)

                    } else {
                        callFailure()
                    }
                } else {
                    callFailure()
                }
            } else {
                callFailure()
            }
        } else {
            callFailure()
        }
    }

    private fun sendShareResult(success: Boolean, channel: ShareChannel2?) {
        if (!resultSent) {
            // Set before the bridge check, so with no bridge the one result for this call is used
            // up without being sent.
            resultSent = true
            val bridge = bridge
            if (bridge != null) {
                val json = JSONObject()
                json.put("code", if (success) "1" else "0")
                // A missing channel reports android as the platform.
                val platformType = channel?.key ?: "android"
                json.put("platform", platformType)
                bridge.sendJsEvent("share_result", json)
            }
        }
    }
}
