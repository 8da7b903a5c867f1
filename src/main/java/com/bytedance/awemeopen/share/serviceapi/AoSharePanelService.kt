package com.bytedance.awemeopen.share.serviceapi

import android.app.Activity
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService
import org.json.JSONObject

@BdpService(
    desc = "",
    category = "分享",
    since = "1.1.5",
    owner = "jdoe",
    title = "分享面板"
)
/**
 * A share panel service; check isAvailable before calling showPanel.
 */
interface AoSharePanelService : IBdpService {

    /**
     * @param id                  特定ID，分享成功、失败、取消、渠道时的回调参数
     * @param title               分享标题
     * @param desc                分享副标题
     * @param videoUrl            视频地址
     * @param coverUrl            封面图片地址
     * @param exParam             非键值对的扩展字段
     * @param onShareResultAction 分享结果 Action
     * */
    fun showPanel(
        activity: Activity,
        id: Long,
        title: String,
        desc: String,
        videoUrl: String,
        coverUrl: String?,
        exParam: ShareExtras,
        context: JSONObject?,
        onShareResultAction: Function2<AoShareResult, AoShareChannel, Unit>
    )

    fun isAvailable(): Boolean
}
