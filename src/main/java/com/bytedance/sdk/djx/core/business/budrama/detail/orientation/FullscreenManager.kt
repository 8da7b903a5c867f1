/*
 * Switches an Activity between portrait and locked landscape fullscreen, either by direct calls or
 * by OrientationWatcher through the FullscreenHost callbacks. Entering saves the window's system
 * UI flags and brightness, requests landscape or reverse landscape and tells the
 * FullscreenObserver. After a 300 ms delay it calls ActivityUtils.enterFullscreen and sets maximum
 * brightness. Exiting requests portrait, tells the observer, and restores the saved values through
 * the main-thread Handler. Nothing happens while the manager is disabled, and disabling it during
 * fullscreen exits first.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.FullscreenObserver
import com.evsaria.android.sp_module.player.util.ActivityUtils
import com.evsaria.android.sp_module.reflect.WindowBrightnessHelper

class FullscreenManager(
    val activity: Activity,
    private val observer: FullscreenObserver
) : FullscreenHost {

    private val orientationWatcher = OrientationWatcher(this, activity).apply { setActivity(activity) }
    private var fullscreen = false
    private var reversed = false
    private var enabled = false
    private var savedUiVisibility = 0
    private var savedBrightness = WindowBrightnessHelper.DEFAULT_BRIGHTNESS
    private val handler = Handler(Looper.getMainLooper())

    fun startOrientationWatch() = orientationWatcher.startListening()

    fun stopOrientationWatch() = orientationWatcher.stopListening()

    fun setEnabled(value: Boolean) {
        if (!value && fullscreen) {
            exitFullscreen()
        }
        enabled = value
    }

    fun applyFullscreen(reverse: Boolean) {
        if (!enabled) {
            return
        }

        // A repeat for the same side does nothing, but a switch between landscape and reverse
        // landscape while in fullscreen reorients without saving state again.
        if (fullscreen && reversed == reverse) return

        // Save only on first entry, otherwise the saved values would be the fullscreen ones and
        // exit could not restore the portrait window.
        if (!fullscreen) {
            activity.window.decorView.also {
                savedUiVisibility = it.systemUiVisibility
            }
            savedBrightness = WindowBrightnessHelper.getBrightness(activity.window.attributes)
        }
        fullscreen = true
        reversed = reverse
        activity.requestedOrientation = if (reverse) {
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        observer.onEnterFullscreen()

        handler.postDelayed(enterRunnable, 300)
    }

    private val enterRunnable = Runnable {
        ActivityUtils.enterFullscreen(activity)
        WindowBrightnessHelper.setBrightness(activity.window, WindowBrightnessHelper.MAX_BRIGHTNESS)
    }

    fun exitFullscreen() {
        if (!fullscreen) return
        fullscreen = false
        reversed = false
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        observer.onExitFullscreen()
        // Cancels an enter step still waiting out its 300 ms, so that step cannot apply fullscreen
        // and maximum brightness after exit.
        handler.removeCallbacks(enterRunnable)
        handler.post {
            WindowBrightnessHelper.setBrightness(activity.window, savedBrightness)
            activity.window.decorView.apply {
                systemUiVisibility = savedUiVisibility
            }
        }
    }

    fun isFullscreen() = fullscreen

    override fun onPortraitRestored() {
        exitFullscreen()
    }

    override fun setLandscape(reverse: Boolean) {
        applyFullscreen(reverse)
    }

    override fun canAutoRotate(): Boolean = true
}
