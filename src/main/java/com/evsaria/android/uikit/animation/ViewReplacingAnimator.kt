package com.evsaria.android.uikit.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Fades and folds a view away (alpha and height from full to nothing), the dismiss animation of a
 * feed cell whose content is replaced or removed. reset() stops it and gives the view back its
 * full alpha and height.
 */
class ViewReplacingAnimator(private val view: View) : ValueAnimator(), ICellAnimator {
    private var startHeight = 0
    private var layoutHeight = 0

    init {
        setFloatValues(1f, 0f)
        duration = 300L
        addUpdateListener { animator ->
            val fraction = animator.animatedValue as Float
            if (startHeight <= 0) {
                startHeight = view.height
                layoutHeight = view.layoutParams?.height ?: 0
            }
            view.alpha = fraction
            val params = view.layoutParams
            if (params != null && startHeight > 0) {
                params.height = (startHeight * fraction).toInt()
                view.layoutParams = params
            }
        }
    }

    override fun reset() {
        cancel()
        view.alpha = 1f
        val params = view.layoutParams
        if (params != null && startHeight > 0) {
            params.height = layoutHeight
            view.layoutParams = params
        }
        startHeight = 0
    }
}
