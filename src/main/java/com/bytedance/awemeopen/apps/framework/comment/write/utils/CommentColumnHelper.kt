/*
 * Works out how many fixed-width columns fit across the screen for the comment writing panel,
 * using a column width of 30 dp, side margins of 16 dp and gaps of 18 dp. The column count comes
 * from a screen width in pixels, which getScreenWidth takes from a caller-supplied value, from the
 * top activity's width in multi-window mode, or from the real display metrics. The metrics are
 * cached in a shared field that each width lookup refreshes.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.bytedance.awemeopen.apps.framework.utils.ActivityTracker
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

object CommentColumnHelper {
    // 按列宽、边距与间距计算一行可容纳的列数，无法计算时返回 -1
    private fun calculateColumnCount(
        columnWidthDp: Float,
        marginDp: Float,
        gapDp: Float,
        aLong: Int
    ): Int {
        val context = ApplicationHolder.getApplication()
        val columnWidth = ToastUtils.dpToPx(context, columnWidthDp)
        val gap = ToastUtils.dpToPx(context, gapDp)
        val margin = ToastUtils.dpToPx(context, marginDp).toDouble()
        val screenWidth: Int = getScreenWidth(context, aLong)
        val LEFT = columnWidth + gap
        if (LEFT > 0) {
            // Adding one gap to the width counts n columns as n widths plus n-1 gaps. With 3 px
            // per dp and a 1080 px screen this is (1080 - 96 + 54) / (90 + 54) = 7.2, which is
            // floored to 7.
            return Math.floor((screenWidth - margin * 2 + gap) / (columnWidth + gap)).toInt()
        }
        return -1
    }

    /**
     * This is computed once, on first read, with a width of 0, so later rotation or window
     * resizing does not change it.
     */
    private val sysSmallColumnNum: Int by lazy { getColumnCount() }


    private var displayMetrics: DisplayMetrics? = null
    private fun updateDisplayMetrics(context: Context) {
        var windowManager: Any? = context.getSystemService(Context.WINDOW_SERVICE)
        var display: Display
        if (windowManager is WindowManager) {
            windowManager = windowManager as WindowManager?
            display = windowManager!!.defaultDisplay
            displayMetrics = DisplayMetrics()

            // From API 17 the real metrics cover the full display, including areas that getMetrics
            // leaves out, such as the navigation bar.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(displayMetrics)
            } else {
                display.getMetrics(displayMetrics)
            }
        }
    }

    /**
     * A nonzero aLong is taken as a pixel width and returned unchanged, so 0 is the only value
     * that makes this method measure the screen.
     */
    fun getScreenWidth(context: Context, aLong: Int): Int {
        if (aLong != 0) {
            return aLong.toInt()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val topActivity = ActivityTracker.getTopActivity()
            if (topActivity != null && topActivity.isInMultiWindowMode) {

                val topActivity = ActivityTracker.getTopActivity()

                val screenWidthDp = topActivity?.resources?.configuration?.screenWidthDp

                if (screenWidthDp != null && screenWidthDp > 0) {
                    return ToastUtils.dpToPx(context, screenWidthDp.toFloat()).toInt()
                }
            }
        }
        updateDisplayMetrics(context)
        // Once any call has filled displayMetrics, it stays non-null, so ScreenUtils2 is only used
        // while the window service has never returned a WindowManager.
        return if (displayMetrics != null) displayMetrics!!.widthPixels else ScreenUtils2.getScreenWidth(
            context
        )
    }

    private fun getColumnCount(aLong: Int = 0): Int {
        return calculateColumnCount(30.0f, 16.0f, 18.0f, aLong)
    }
}
