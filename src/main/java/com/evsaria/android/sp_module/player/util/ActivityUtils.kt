package com.evsaria.android.sp_module.player.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.WindowManager

/** Activity look-ups for the player view. */
object ActivityUtils {
    /** Walks the context wrappers down to the activity; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    /** Before the player takes the whole screen: hides the status bar of the hosting activity. */
    @JvmStatic
    fun prepareFullScreen(context: Context?) {
        findActivity(context)?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Full screen landscape play: hides the status and navigation bars until the user swipes. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun enterFullscreen(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
}
