package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

/**
 *  激励广告信息
 **/
data class InspireAdInfo(
    /**
     * 是否展示“关闭”按钮
     */
    @SerializedName("show_close")
    val showClose: Int,
    /**
     * “关闭”按钮的展示时长。
     */
    @SerializedName("show_close_seconds")
    val showCloseSeconds: Int,
    /**
     * 播放声音配置
     */
    @SerializedName("mute_type")
    val muteType: Int,
    /**
     * 遮挡类型
     */
    @SerializedName("show_mask")
    val showMask: Int,
    /**
     * 激励视频展示类型
     */
    @SerializedName("inspire_type")
    val inspireType: Int,
    /**
     * 展示样式类型
     */
    @SerializedName("select_display_type")
    val selectDisplayType: Int,
    /**
     * 阶段秒数激励配置列表
     */
    @SerializedName("stage_seconds")
    val stageSeconds: List<Int>,
    /**
     * 重复激励按钮展示控制
     */
    @SerializedName("reward_again")
    val rewardAgain: Int,
    /**
     * 有效激励时长
     */
    @SerializedName("effective_inspire_time")
    var inspireTime: Int

)
