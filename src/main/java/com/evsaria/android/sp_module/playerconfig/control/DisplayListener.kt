/*
 * Callback for volume and brightness changes, each reported as an Int.
 */
package com.evsaria.android.sp_module.playerconfig.control

/**
 * 数据变更回调
 */
interface DisplayListener {
    fun onVolumeChanged(volume: Int)
    fun onBrightnessChanged(brightness: Int)
}
