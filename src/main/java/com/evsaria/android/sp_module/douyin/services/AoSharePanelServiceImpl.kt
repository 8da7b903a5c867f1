package com.evsaria.android.sp_module.douyin.services

import android.app.Activity
import com.bytedance.awemeopen.share.serviceapi.AoShareChannel
import com.bytedance.awemeopen.share.serviceapi.AoSharePanelService
import com.bytedance.awemeopen.share.serviceapi.AoShareResult
import com.bytedance.awemeopen.share.serviceapi.ShareExtras
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.i_sharecontroller.ShareEventAdapter
import com.evsaria.android.i_sharecontroller.constants.ShareChannels
import com.evsaria.android.i_sharecontroller.model.OptionAction
import com.evsaria.android.i_sharecontroller.model.ShareTarget
import com.evsaria.android.social.base.sharebase.model.ShareChannel2
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.uikit.base.ToastManager
import org.json.JSONObject

/**
 * The SDK's share panel is the app's own: the video's title, text, link and cover go to the share
 * service's panel, where copy link puts the link on the clipboard. However the panel ends (a
 * platform's result, copy link, cancel), the SDK hears of it once.
 */
@BdpServiceImpl(services = [AoSharePanelService::class])
class AoSharePanelServiceImpl : AoSharePanelService {

    override fun isAvailable(): Boolean {
        return ServiceManager.getService(IBaseShareService::class.java) != null
    }

    override fun showPanel(
        activity: Activity, id: Long, title: String, desc: String, videoUrl: String, coverUrl: String?,
        exParam: ShareExtras, context: JSONObject?, onShareResultAction: Function2<AoShareResult, AoShareChannel, Unit>
    ) {
        val shareService = ServiceManager.getService(IBaseShareService::class.java) ?: return
        val model = ShareModel()
        model.title = title
        model.content = desc
        model.shareUrl = videoUrl
        model.imageUrl = coverUrl
        var reported = false
        val report = { result: AoShareResult, channel: AoShareChannel ->
            if (!reported) {
                reported = true
                onShareResultAction.invoke(result, channel)
            }
        }
        val targets = shareService.getUrlShareInfos(activity, model, IBaseShareService.AdditionIconType.VIDEO)
        shareService.with(activity)
            .setActionListener { _, type ->
                if (type == OptionAction.OptionActionType.ACTION_COPY_URL) {
                    shareService.copyLink(activity, videoUrl)
                    ToastManager.showSystemToast(activity, R.string.share_copy_success)
                    report(AoShareResult.Success, AoShareChannel.Copy)
                }
            }
            .buildDialog(object : ShareEventAdapter() {
                override fun onShareResult(shareTarget: ShareTarget?, success: Boolean, errorCode: Int) {
                    // the panel reports a cancel as a failure with code 1
                    when {
                        success -> report(AoShareResult.Success, channelOf(shareTarget?.channel))
                        errorCode == 1 -> report(AoShareResult.Cancel, AoShareChannel.Cancel)
                        else -> report(AoShareResult.Fail, channelOf(shareTarget?.channel))
                    }
                }
            }, *targets)
    }

    /** The SDK's name for a panel channel; one it has no name for (Douyin, downloads) counts as none. */
    private fun channelOf(channel: ShareChannel2?): AoShareChannel {
        return when (channel) {
            ShareChannels.WEIXIN -> AoShareChannel.Wechat
            ShareChannels.WEIXIN_MOMENT -> AoShareChannel.WechatTimeline
            ShareChannels.QQ -> AoShareChannel.QQ
            ShareChannels.QZONE -> AoShareChannel.QQZone
            ShareChannels.COPY_LINK -> AoShareChannel.Copy
            else -> AoShareChannel.Cancel
        }
    }
}
