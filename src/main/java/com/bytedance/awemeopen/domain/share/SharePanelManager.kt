/*
 * Shows the share panel through an AoSharePanelService obtained from BdpManager. It translates the
 * panel's result and channel enums into the bizmodels ShareResult and ShareChannel, then calls the
 * caller's dismiss callback. When no service is registered, isAvailable returns false and
 * showSharePanel does nothing, so the dismiss callback never fires. Callers can check isAvailable
 * before showing the panel.
 */
package com.bytedance.awemeopen.domain.share

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.share.ShareCallback
import com.bytedance.awemeopen.bizmodels.share.ShareChannel
import com.bytedance.awemeopen.bizmodels.share.ShareResult
import com.bytedance.awemeopen.share.serviceapi.AoSharePanelService
import com.bytedance.awemeopen.share.serviceapi.AoShareChannel
import com.bytedance.awemeopen.share.serviceapi.AoShareResult
import com.bytedance.awemeopen.share.serviceapi.ShareExtras
import com.bytedance.bdp.bdpbase.manager.BdpManager
import org.json.JSONObject

class SharePanelManager {

    /**
     * Looked up once per manager instance; null when no AoSharePanelService is registered.
     */
    private val panelService: AoSharePanelService? =
        BdpManager.getInst().getService(AoSharePanelService::class.java)

    fun isAvailable(): Boolean {
        return panelService?.isAvailable() ?: false
    }

    fun showSharePanel(
        activity: Activity,
        awemeId: Long,
        shareTitle: String,
        shareDesc: String,
        shareUrl: String,
        shareCover: String?,
        shareHelper: ShareCallback,
        extras: JSONObject?,
        dismissCallback: (result: ShareResult, channel: ShareChannel) -> Unit
    ) {
        panelService?.showPanel(
            activity, awemeId, shareTitle, shareDesc, shareUrl, shareCover,
            object : ShareExtras {
                // The caller's ShareCallback travels to the panel inside this anonymous
                // ShareExtras object.
                private val helper = shareHelper
            },
            extras
        ) { result, channel ->
            val shareResult = when (result) {
                // This when is exhaustive over AoShareResult, so any new panel result value needs
                // a branch here before the code compiles.
                AoShareResult.Success -> ShareResult.Success
                AoShareResult.Fail -> ShareResult.Fail
                AoShareResult.Cancel -> ShareResult.Cancel
            }
            val shareChannel = when (channel) {
                // Channels map one to one by name, including Cancel, which exists as a channel as
                // well as a result.
                AoShareChannel.Wechat -> ShareChannel.Wechat
                AoShareChannel.WechatTimeline -> ShareChannel.WechatTimeline
                AoShareChannel.QQ -> ShareChannel.QQ
                AoShareChannel.QQZone -> ShareChannel.QQZone
                AoShareChannel.Weibo -> ShareChannel.Weibo
                AoShareChannel.FeiShu -> ShareChannel.FeiShu
                AoShareChannel.Copy -> ShareChannel.Copy
                AoShareChannel.Cancel -> ShareChannel.Cancel
            }
            // Runs only when the panel service calls back, and always receives the translated
            // pair.
            dismissCallback.invoke(shareResult, shareChannel)
        }
    }
}
