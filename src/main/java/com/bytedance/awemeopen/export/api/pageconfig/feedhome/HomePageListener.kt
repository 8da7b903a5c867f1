package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import com.bytedance.awemeopen.export.api.duplicate.PlayerControl

/**
 * @description: 首页接口回调
 */
interface HomePageListener {
    // 请求失败时回调
    fun onError(errorCode: Int, token: String?)

    // 事件回调
    fun onEvent(event: AwemeEvent)

    // 结果回调
    fun onResult(result: Boolean, token: String?)

    // 刷新回调
    fun onRefresh()
    //播放器事件发送者
    fun getEventSender():PlayerControl?
}
