/*
 * Draws a red filled triangle over the top-left corner of the wrapped view while debug mode is on.
 * Construction turns drawing on only in debug mode. The host passes its canvas to
 * afterDispatchDraw on each draw, and if debug mode has since turned off, that call turns the
 * view's drawing back off.
 */
package com.ss.android.ad.lynx.common.debug

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.ss.android.ad.lynx.common.AdLynxGlobalInfo
import com.ss.android.ad.utils.UIUtils

@SuppressLint("RtlHardcoded")
class LynxDebugBannerHelper(private val mView: View) {

    private val mBannerPaint: Paint by lazy {
        Paint().apply {
            color = Color.RED
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * Closed triangle with corners (0,0), (w,0) and (0,w), where w is 50 dp converted to pixels,
     * so each leg is 50 dp long.
     */
    private val mBannerPath: Path by lazy {
        val path = Path()
        path.lineTo(UIUtils.dip2Px(mView.context, BANNER_WIDTH_DP), 0f)
        path.lineTo(0f, UIUtils.dip2Px(mView.context, BANNER_WIDTH_DP))
        path.close()
        path
    }

    init {
        // A view flagged will-not-draw skips its own drawing, so only debug mode clears the flag.
        mView.setWillNotDraw(!AdLynxGlobalInfo.isDebugMode())
    }

    fun afterDispatchDraw(canvas: Canvas?) {
        if (AdLynxGlobalInfo.isDebugMode()) {
            canvas?.drawPath(mBannerPath, mBannerPaint)
        } else {
            // Debug mode can change after construction, so drawing is switched off again for later
            // passes.
            mView.setWillNotDraw(true)
        }
    }

    companion object {
        private const val BANNER_WIDTH_DP = 50f
    }
}
