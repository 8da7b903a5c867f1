package com.evsaria.android.superb.m_ad.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The app's star score on the half-screen download dialog: a RatingView row without its title.
 */
class AdRatingStar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val ratingView = RatingView(context).hideTitle().also { addView(it) }

    fun setShowStarCount(score: Float) {
        ratingView.setRating(score)
    }
}
