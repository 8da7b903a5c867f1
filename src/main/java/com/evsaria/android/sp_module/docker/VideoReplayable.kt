package com.evsaria.android.sp_module.docker

/**
 * 视频播放是否能播放重放
 */
interface VideoReplayable : Dependency {
    /**
     * 重播视频
     * @param position 播放的时间点
     * @param isPause 是否暂停
     */
    fun replayVideo(position: Long = 0L, isPause: Boolean = false)
}
