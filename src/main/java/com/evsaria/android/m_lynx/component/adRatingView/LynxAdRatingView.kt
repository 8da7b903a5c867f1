package com.evsaria.android.m_lynx.component.adRatingView

import android.content.Context
import android.widget.RatingBar
import com.lynx.tasm.behavior.LynxContext
import com.lynx.tasm.behavior.LynxProp
import com.lynx.tasm.behavior.ui.LynxUI

/**
 * The ad-rating-view element: the app's star rating (0 to 5 in half stars), read only.
 */
class LynxAdRatingView(context: LynxContext?) : LynxUI<RatingBar>(context) {
    override fun createView(context: Context): RatingBar {
        return RatingBar(context).apply {
            numStars = 5
            stepSize = 0.5f
            setIsIndicator(true)
        }
    }

    /** Scores outside 0..5 are clamped. */
    @LynxProp(name = "score")
    fun setScore(score: Float) {
        view?.rating = score.coerceIn(0f, 5f)
    }
}
