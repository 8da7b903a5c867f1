package com.bytedance.awemeopen.export.api.card.base.config

import android.view.ViewGroup
import androidx.annotation.Keep

/** The cover's size in a video card (pixels, or a ViewGroup.LayoutParams constant). */
@Keep
open class AosBaseVideoCardCoverConfig {
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
