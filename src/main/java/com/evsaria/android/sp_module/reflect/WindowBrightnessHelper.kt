package com.evsaria.android.sp_module.reflect

import android.view.Window
import android.view.WindowManager

/** Reads and sets the screen brightness of one window (the player raises it in full screen). */
object WindowBrightnessHelper {
    /** The window follows the system brightness. */
    const val DEFAULT_BRIGHTNESS = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    const val MAX_BRIGHTNESS = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL

    @JvmStatic
    fun getBrightness(params: WindowManager.LayoutParams?): Float =
        params?.screenBrightness ?: DEFAULT_BRIGHTNESS

    @JvmStatic
    fun setBrightness(window: Window?, brightness: Float) {
        if (window == null) return
        val params = window.attributes
        params.screenBrightness = brightness
        window.attributes = params
    }
}
