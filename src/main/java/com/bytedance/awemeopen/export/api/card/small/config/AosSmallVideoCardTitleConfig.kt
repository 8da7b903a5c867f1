/*
 * Title text defaults for the small video card: the init block overrides the inherited text
 * settings with size 17, white, at most two lines ending in an ellipsis, and a bottom margin.
 */
package com.bytedance.awemeopen.export.api.card.small.config

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig
import kotlin.math.roundToInt

@Keep
class AosSmallVideoCardTitleConfig : AosBaseVideoCardTextConfig() {

    init {
        textSize = 17

        textColor = Color.WHITE

        maxLines = 2

        ellipsize = TextUtils.TruncateAt.END

        // 6 dp converted to pixels with the system display metrics and rounded, e.g. 12 px at
        // density 2.0.
        marginBottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }
}
