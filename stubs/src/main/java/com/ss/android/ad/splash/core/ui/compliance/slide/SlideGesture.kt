// Stand-in for the in-house splash ad SDK's slide views (com.ss.android.ad.splash.core.ui.compliance.slide): the slide measure they share.
package com.ss.android.ad.splash.core.ui.compliance.slide

import android.content.Context
import android.util.TypedValue
import kotlin.math.abs

/** Whether a move of (dx, dy) px passes [distanceDp] in the direction: 1 left, else up. */
internal fun passesSlide(context: Context, dx: Float, dy: Float, distanceDp: Float, direction: Int): Boolean {
    val threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, distanceDp, context.resources.displayMetrics)
    return if (direction == 1) dx < 0 && abs(dx) > abs(dy) && -dx > threshold else dy < 0 && -dy > threshold
}
