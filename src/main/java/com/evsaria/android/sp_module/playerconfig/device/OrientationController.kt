/*
 * Reads the device's tilt through an OrientationEventListener and turns it into portrait,
 * landscape or reverse-landscape switches on a FullScreenControl and the attached Activity. enable
 * creates the listener lazily and disable stops it. Without an Activity set, requestedOrientation
 * changes are skipped. Events count only while system auto-rotate is on and are throttled to 300
 * ms. orientationState remembers the last applied mode, so repeated angles in the same band do
 * nothing.
 */
package com.evsaria.android.sp_module.playerconfig.device

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import com.evsaria.android.sp_module.playerconfig.control.FullScreenControl

/**
 * 设备方向改变观察者
 */
class OrientationController(private val observer: FullScreenControl, private val context: Context) {

    private var orientationListener: OrientationEventListener? = null
    private var activity: Activity? = null
    /**
     * This is 0 until the first switch, then 1 for portrait, 2 for landscape and 3 for reverse
     * landscape, the same codes passed to setOrientation.
     */
    private var orientationState: Int = 0
    private var lastChangeTime: Long = 0

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun enable() {
        if (orientationListener == null) {
            orientationListener = createOrientationListener()
        }
        orientationListener?.enable()
    }

    fun disable() {
        orientationListener?.disable()
    }

    private fun createOrientationListener(): OrientationEventListener {
        return object : OrientationEventListener(context.applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                // 系统自动旋转没有开
                if (!isSystemAutoRotateOn()) {
                    return
                }
                val timeCurrent: Long = System.currentTimeMillis()
                // An event accepted at 1000 ms makes any event before 1300 ms return early, and
                // accepted events outside every band still restart this window.
                if (lastChangeTime != 0L && timeCurrent - lastChangeTime < 300) {
                    return
                }
                // The bands are 340 and above for portrait, 260–280 for landscape and 70–90 for
                // reverse landscape; other angles, including small ones just past 0, change
                // nothing.
                if (orientation >= 340) {
                    triggerPortrait()
                } else if (260 <= orientation && 280 >= orientation) {
                    triggerLandscape()
                } else if (70 <= orientation && 90 >= orientation) {
                    triggerReverseLandscape()
                }
                lastChangeTime = timeCurrent
            }
        }
    }

    /**
     * 是否开启了自动旋转
     */
    private fun isSystemAutoRotateOn(): Boolean {
        // A missing setting counts as off.
        var state = false
        try {
            val autoRotate: Int = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
            if (autoRotate == 1) {
                state = true
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return state
    }

    private fun triggerPortrait() {
        // Rotating to portrait only acts while in full screen and not locked.
        if (observer.isLocked() || !observer.isFullScreen()) {
            return
        }
        when (orientationState) {
            // 当前已是竖屏
            1 -> return
            2, 3 -> {
                // 横屏模式下，触发竖屏，如果不是tinyWindow，则不需要切换屏幕
                if (!observer.isTinyWindow()) {
                    // 修改状态
                    orientationState = 1
                    observer.setOrientation(1)
                    return
                }
            }
        }
        // 修改状态
        orientationState = 1
        observer.setOrientation(1)
        // This is reached from state 0, or from landscape in a tiny window: the Activity is forced
        // to portrait and full screen is left.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        observer.exitFullScreen()
    }

    private fun triggerLandscape() {
        // 当前是横屏
        if (orientationState == 2) {
            return
        }
        // 当前是竖屏，activity没有转成反向横屏且是小窗
        if (orientationState == 1 && activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && observer.isTinyWindow()) {
            // 修改状态
            orientationState = 2
            // A tiny window in portrait only records the new mode, and a null activity also passes
            // the requestedOrientation check.
            observer.setOrientation(2)
            return
        }
        // 修改状态
        orientationState = 2
        observer.setOrientation(2)
        // Full screen is entered only outside a tiny window, but the Activity is turned to
        // landscape either way.
        if (!observer.isTinyWindow()) {
            observer.enterFullScreen()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun triggerReverseLandscape() {
        // 当前是翻转横屏
        if (orientationState == 3) {
            return
        }
        // 当前是竖屏，activity没有转成横屏且是小窗
        if (orientationState == 1 && activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && observer.isTinyWindow()) {
            orientationState = 3
            // This mirrors triggerLandscape with the reverse orientation codes.
            observer.setOrientation(3)
            return
        }
        // 修改状态
        orientationState = 3
        observer.setOrientation(3)
        if (!observer.isTinyWindow()) {
            observer.enterFullScreen()
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }
}
