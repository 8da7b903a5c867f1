/*
 * Serializable video-channel entry state: visibility, unfinished-task flag and user-stopped flag,
 * all false initially.
 */
package com.evsaria.android.i_integral.data

import java.io.Serializable

class VideoChannelEntrance : Serializable{
    // 视频频道入口是否显示
    var shouldShow = false

    // 视频频道入口是否有未完成任务
    var hasUnFinishTasks = false

    // 是否被用户停止
    var stopByUser = false
}
