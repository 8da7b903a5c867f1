/*
 * Sets the middle card's cover size from an orientation passed at construction. The init block
 * overwrites the inherited width and height: orientation 1 gives match-parent width with a 193dp
 * height, and any other value gives a fixed 225×300dp box. All dp values use system display
 * metrics and are rounded to whole pixels.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardCoverConfig

import kotlin.math.roundToInt

@Keep
class AosMiddleVideoCardCoverConfig(
    val orientation: Int
) : AosBaseVideoCardCoverConfig() {
    /**
     * 8dp at density 2 becomes 16 px; this initializer runs before the init block.
     */
    var marginBottom = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
    ).roundToInt()

    init {
        // Only exactly 1 takes this branch; 0, 2 or negative values fall to the fixed box.
        if (orientation == 1) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 193f, Resources.getSystem().displayMetrics
            ).roundToInt()
        } else {
            width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 225f, Resources.getSystem().displayMetrics
            ).roundToInt()
            height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300f, Resources.getSystem().displayMetrics
            ).roundToInt()
        }
    }
}
