package com.bytedance.awemeopen.apps.framework.utils.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The SDK's pages draw under a transparent status bar: content is laid out behind it (so pages pad
 * their top by the status bar's height) and its icons are dark on light pages.
 */
object StatusBarStyleHelper {

    /** Lays the activity's content out behind a transparent status bar with dark or light icons. */
    @JvmStatic
    fun applyStatusBarStyle(activity: Activity?, lightStatusBar: Boolean) {
        val window = activity?.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        var flags = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (lightStatusBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        decor.systemUiVisibility = flags
    }

    /** True when the activity's content is laid out behind the status bar, so pages must pad their top. */
    @JvmStatic
    fun isImmersiveStatusBar(activity: Activity?): Boolean {
        val window = activity?.window ?: return false
        val translucent = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
        return translucent || window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
    }

    /** True when the status bar shows dark icons (a light page). */
    @JvmStatic
    fun isLightStatusBar(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        return decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }
}
