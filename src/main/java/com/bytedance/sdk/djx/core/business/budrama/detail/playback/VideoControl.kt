/*
 * Declares the callbacks a video control layer receives: on top of PlaybackListener it adds start,
 * stop, pause and resume, full-screen toggling, integer error codes, and playback and buffering
 * progress, each given as a value with its maximum.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.playback

import com.bytedance.sdk.djx.core.business.budrama.detail.contract.PlaybackListener

/**
 * description: 视频控制器扩展
 */
interface VideoControl : PlaybackListener {

    /**
     * 开始播放视频
     */
    fun start()

    fun setFullScreen(isFull: Boolean)

    fun onError(errorCode: Int)

    /**
     * 视频播放进度
     */
    fun onProgress(progress: Int, max: Int)

    /**
     * 视频播放缓冲进度
     */
    fun onBuffering(progress: Int, max: Int)

    /**
     * 暂停播放视频
     */
    fun stop()

    /**
     * 视频播放暂停
     */
    fun pause()

    /**
     * 恢复视频播放
     */
    fun resume()

}
