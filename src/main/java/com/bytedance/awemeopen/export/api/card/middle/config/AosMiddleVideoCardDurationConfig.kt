/*
 * Text style for the duration label. The init block runs after the base initializers and replaces
 * their defaults: white, size 12, a single line with end ellipsis, no font padding and a 6dp
 * bottom margin. It also adds a 6dp right margin.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig

import kotlin.math.roundToInt

@Keep
class AosMiddleVideoCardDurationConfig : AosBaseVideoCardTextConfig() {
    /**
     * 6dp at density 3 gives 18 px.
     */
    var marginRight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
    ).roundToInt() // px

    init {
        textSize = 12
        textColor = Color.WHITE
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        includeFontPadding = false
        marginBottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
        ).roundToInt()
    }
}
