package com.bytedance.awemeopen.export.api.card.small.uimodel

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.card.base.model.BaseVideoCardModel
import com.bytedance.awemeopen.export.api.util.ColorResolver
import kotlin.math.roundToInt

@Keep
class AosSmallVideoCardCoverModel : BaseVideoCardModel() {

    init {
        borderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0.5f,
            Resources.getSystem().displayMetrics
        ).roundToInt()

        borderColor = ColorResolver.resolve("")
    }
}
