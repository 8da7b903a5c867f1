package com.evsaria.android.sp_module.playerconfig.control

import android.view.View

/**
 * 该接口完成上层UI与播放器控制信息的通信
 *
 */
interface ControllerView {
    /**
     * View的消失操作,如将View从父容器移除等
     */
    fun dismiss()

    /**
     * 上层UI将PlayerControl设置即可
     */
    fun setPlayerControl(playerControl: PlayerControl)

    /**
     * 获得控制View
     */
    fun getControllerView(): View
}
