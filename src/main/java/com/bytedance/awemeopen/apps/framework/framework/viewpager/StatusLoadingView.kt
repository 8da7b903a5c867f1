/*
 * Holds one ball view, 40dp square, centred. The ball runs only while the frame is actually on
 * screen, and it stops on detach.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DoubleColorBallAnimationView

/** The feed's first-load indicator: a double-ball animation centred, running while shown. */
class StatusLoadingView(context: Context) : FrameLayout(context) {

    private val ball = DoubleColorBallAnimationView(context)

    init {
        // The size is converted with the screen density and rounded down. For example, a density
        // of 2.75 gives 110 px.
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(ball, LayoutParams(size, size, Gravity.CENTER))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown is also false when any ancestor is hidden, so the ball stays stopped inside a
        // hidden parent.
        if (visibility == View.VISIBLE && isShown) ball.start() else ball.stop()
    }

    override fun onDetachedFromWindow() {
        // Stopping here keeps the animation from running after the view has left the window.
        ball.stop()
        super.onDetachedFromWindow()
    }
}
