package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.sqrt

/**
 * Screen metrics the SDK's screens read: sizes in pixels from the window manager's display.
 */
object ScreenUtils2 {

    private fun metrics(context: Context?): DisplayMetrics? {
        val ctx = context ?: return null
        val dm = DisplayMetrics()
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm != null) {
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(dm)
            return dm
        }
        return ctx.resources.displayMetrics
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context)?.widthPixels ?: 0

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context)?.heightPixels ?: 0

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** The navigation bar's height when it takes screen space (the window is shorter than the display), else 0. */
    @JvmStatic
    fun getNavBarHeightIfVisible(context: Context?): Int {
        val ctx = context ?: return 0
        val res = ctx.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        if (id <= 0) return 0
        val usable = res.displayMetrics.heightPixels
        return if (getScreenHeight(ctx) - usable > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenDiagonalInches(context: Context?): Double {
        val dm = metrics(context) ?: return 0.0
        if (dm.xdpi <= 0f || dm.ydpi <= 0f) return 0.0
        val w = dm.widthPixels / dm.xdpi
        val h = dm.heightPixels / dm.ydpi
        return sqrt((w * w + h * h).toDouble())
    }

    /** Tall screens have a height/width ratio above 16:9. */
    @JvmStatic
    fun isTallScreen(context: Context?): Boolean {
        val w = getScreenWidth(context)
        val h = getScreenHeight(context)
        if (w <= 0) return false
        return h.toFloat() / w > 16f / 9f
    }

    /** The soft keyboard counts as shown when the visible window frame is short of the screen by more than a quarter. */
    @JvmStatic
    fun isKeyboardVisible(context: Context?): Boolean {
        val activity = context as? Activity ?: return false
        val decor = activity.window?.decorView ?: return false
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        val screen = getScreenHeight(activity)
        if (screen <= 0 || rect.height() <= 0) return false
        return screen - rect.bottom > screen / 4
    }
}
