package com.evsaria.android.sp_module.playerconfig.control

/**
 * 全屏相关
 */
interface FullScreenControl {
    /**
     * 是否全屏
     */
    fun isFullScreen(): Boolean

    /**
     * 是否锁定
     */
    fun isLocked(): Boolean

    /**
     * 是否小窗
     */
    fun isTinyWindow(): Boolean

    /**
     * 进入全屏
     */
    fun enterFullScreen()

    /**
     * 退出全屏
     */
    fun exitFullScreen()

    /**
     * 设置全屏的旋转方向
     */
    fun setOrientation(orientation: Int)

}
