/*
 * Holds public, mutable text-style defaults (transparent colour, size 16, two lines, end ellipsis,
 * font padding on, zero bottom margin) that subclasses overwrite in their init blocks.
 */
package com.bytedance.awemeopen.export.api.card.base.config

import android.text.TextUtils

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
abstract class AosBaseVideoCardTextConfig {
    @ColorInt
    var textColor = 0
    var textSize = 16
    var maxLines = 2
    var lineSpacingMultiplier = 1.0f
    var lineSpacingExtra = 0f
    var ellipsize = TextUtils.TruncateAt.END
    var includeFontPadding = true
    var marginBottom = 0               // px
}
