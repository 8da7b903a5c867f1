package com.evsaria.android.uikit.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Removes a feed cell from sight after "not interested": the cell fades out while its height
 * shrinks to nothing (300 ms). Listeners are told as for any Animator; the caller removes the cell
 * from the list when it ends.
 */
class CellDismissAnimator(private val cellView: View) : ValueAnimator() {

    init {
        setFloatValues(0f, 1f)
        duration = DURATION_MS
        interpolator = InterpolatorHelper.getLinearInterpolator()
        var startHeight = -1
        var startAlpha = 1f
        addUpdateListener { animation ->
            if (startHeight < 0) {
                startHeight = cellView.height
                startAlpha = cellView.alpha
            }
            val fraction = animation.animatedValue as Float
            cellView.alpha = startAlpha * (1f - fraction)
            val params = cellView.layoutParams ?: return@addUpdateListener
            params.height = (startHeight * (1f - fraction)).toInt()
            cellView.layoutParams = params
        }
    }

    companion object {
        private const val DURATION_MS = 300L
    }
}
