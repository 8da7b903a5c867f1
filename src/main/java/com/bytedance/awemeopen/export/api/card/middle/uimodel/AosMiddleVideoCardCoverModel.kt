/*
 * Cover display model for the middle card: a 4dp corner radius that never reads negative. Its init
 * block overrides the inherited border width, border colour and overlay colour.
 */
package com.bytedance.awemeopen.export.api.card.middle.uimodel

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.card.base.model.BaseVideoCardModel
import com.bytedance.awemeopen.export.api.util.ColorResolver

import kotlin.math.roundToInt

@Keep
class AosMiddleVideoCardCoverModel : BaseVideoCardModel() {
    var roundedCornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics
    ).roundToInt()
        get() = if (field >= 0) field else 0;

    init {
        // 0.5dp rounds half up, so density 1 gives 1 px and density 3 gives 1.5, which rounds to 2
        // px.
        borderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics
        ).roundToInt()
        borderColor = ColorResolver.parseColor("")
        overlayColor = Color.WHITE
    }
}
