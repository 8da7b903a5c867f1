/*
 * Title style for the middle card. The init block replaces the base colour, sets size 17 and an
 * 8dp bottom margin, and sets up to two lines with end ellipsis. It also adds a 16dp top margin.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.card.base.config.AosBaseVideoCardTextConfig
import com.bytedance.awemeopen.export.api.util.ColorResolver

import kotlin.math.roundToInt

@Keep
class AosMiddleVideoCardTitleConfig : AosBaseVideoCardTextConfig() {
    /**
     * 16dp at density 2.625 gives 42 px.
     */
    var marginTop = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
    ).roundToInt()       // px

    init {
        textSize = 17
        textColor = ColorResolver.parseColor("")
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        marginBottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
        ).roundToInt()
    }
}
