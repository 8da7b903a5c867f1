/*
 * Declares what a short-play ad view must handle: starting, pausing, releasing and replaying
 * video, entering a live room, download and click actions, event logs, load results, the dislike
 * button and dynamic layout loading.
 */
package com.evsaria.android.module.i_lynx

interface ILynxAdShortPlayView {
    /**
     * 播放
     */
    fun startVideo()

    /**
     * 暂停播放
     */
    fun pauseVideo()

    /**
     * 释放播放器
     */
    fun releaseVideo()

    /**
     * 重播
     */
    fun replayVideo()

    /**
     * 进入直播间
     */
    fun enterRoom()

    /**
     * 下载
     */
    fun download(refer: String, buttonType: String, logParams: LynxDownloadLogParams?)

    /**
     * 点击
     */
    fun click(tag: String, refer: String)

    /**
     * 打点
     */
    fun onEventLog(label: String, tag: String, refer: String)

    /**
     * 加载成功
     */
    fun onLoadSuccess()

    /**
     * 加载失败
     */
    fun onLoadFailed()

    /**
     * 点击负反馈按钮
     */
    fun clickDislike()

    /**
     * 动态布局加载
     */
    fun onDynamicComponentLoad()
}
