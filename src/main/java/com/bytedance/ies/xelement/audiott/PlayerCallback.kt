/*
 * Receives every AudioEnginePlayer event: progress, loading, source loading, playback state,
 * completion, and errors tagged by origin.
 */
package com.bytedance.ies.xelement.audiott

interface PlayerCallback {
    //播放进度变化
    fun onPlaybackTimeChanged(currentTime: Long)

    //音频加载状态变化
    fun onLoadingStateChanged(state: Int)

    //音频播放状态变化
    fun onPlaybackStateChanged(state: Int)

    //音频资源加载状态变化
    fun onSrcLoadingStateChanged(state: Int)

    //音频播放结束
    fun onFinished(looping: Boolean)

    //音频播放错误
    fun onError(from: String, code: Int, errMsg: String)
}
