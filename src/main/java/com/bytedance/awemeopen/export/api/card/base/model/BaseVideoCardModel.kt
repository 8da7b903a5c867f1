package com.bytedance.awemeopen.export.api.card.base.model

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Keep

/** How a video card's cover is drawn: its border and the colour laid over it. */
@Keep
open class BaseVideoCardModel {
    var borderWidth: Int = 0

    @ColorInt
    var borderColor: Int = Color.TRANSPARENT

    @ColorInt
    var overlayColor: Int = Color.TRANSPARENT
}
