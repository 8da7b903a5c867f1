/*
 * Base card settings whose setters are private to this class, so outside code only reads them;
 * spacing reads any negative stored value as 0.
 */
package com.bytedance.awemeopen.export.api.card.base.config

import androidx.annotation.ColorInt

abstract class BaseCardConfig {
    @ColorInt
    var textColor = 0
        private set

    var marginStart = 0
        private set
    var marginTop = 0
        private set
    var marginEnd = 0
        private set
    var spacing = 0
        private set
        get() = if (field >= 0) field else 0
}
