package com.evsaria.android.utils

import android.graphics.Color
import android.view.View
import android.view.Window

/**
 * Window looks shared by full-screen pages. DEFAULT_STYLE: content drawn under transparent status
 * and navigation bars, light bar icons on the dark page.
 */
class WindowStyleUtils {
    companion object {
        const val DEFAULT_STYLE = 0
        const val LIGHT_STYLE = 1

        fun applyStyle(window: Window?, style: Int) {
            val w = window ?: return
            w.statusBarColor = Color.TRANSPARENT
            w.navigationBarColor = if (style == LIGHT_STYLE) Color.WHITE else Color.BLACK
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (style == LIGHT_STYLE) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            w.decorView.systemUiVisibility =
                (w.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()) or flags
        }
    }
}
