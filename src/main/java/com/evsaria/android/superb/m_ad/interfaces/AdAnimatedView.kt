package com.evsaria.android.superb.m_ad.interfaces

import android.animation.ValueAnimator
import android.view.View

/**
 * Exposes read-only animation state; implementers supply the ValueAnimator and the flags.
 */
interface AdAnimatedView {
    val animationDuration: Int
    val animator: ValueAnimator
    val isExpanded: Boolean
    val isAnimating: Boolean
    val isShown: Boolean
    val contentView: View
}
