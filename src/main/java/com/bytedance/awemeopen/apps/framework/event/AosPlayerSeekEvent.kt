package com.bytedance.awemeopen.apps.framework.event

/**
 * 视频播放进度调整事件
 */
data class AosPlayerSeekEvent(val aid: String, val seekTo: Long)
