package com.bytedance.awemeopen.export.api.card.small.uimodel

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.Keep
import com.bytedance.awemeopen.export.api.card.base.model.BaseVideoCardModel
import com.bytedance.awemeopen.export.api.util.ColorResolver
import kotlin.math.roundToInt

@Keep
class AosSmallVideoCardCoverModel : BaseVideoCardModel() {
    /** The cover image's URLs (first that loads wins), how it is scaled, and the size it is decoded at (0: the view's). */
    var urlList: List<String>? = null
    var scaleType: ImageView.ScaleType? = null
    var targetWidth: Int = 0
    var targetHeight: Int = 0

    init {
        borderWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0.5f,
            Resources.getSystem().displayMetrics
        ).roundToInt()

        borderColor = ColorResolver.resolve("")
    }
}
