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

    // 滑动事件回调：是否上滑、滑到的作品id（宿主不关心时可不实现）
    fun onEvent(isUpSlide: Boolean, sliderAid: String) {}

    // 结果回调
    fun onResult(result: Boolean, token: String?)

    // 刷新回调
    fun onRefresh()
    //播放器事件发送者
    fun getEventSender():PlayerControl?
}
